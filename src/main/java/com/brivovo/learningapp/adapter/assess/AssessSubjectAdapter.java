package com.brivovo.learningapp.adapter.assess;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.assess.AssessItem;
import com.brivovo.learningapp.bean.assess.AssessSubject;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answer rows of one assessment question. viewIds must hold five ids, in this order: row
 * layout, option text, option line, text input, option mark. A question with options gets one row
 * per option, marked selected when its id is in the given answer (ids separated by ","); a tap
 * on an option sets the question's answer. A question without options gets a single row showing
 * the text input with the given answer, and the typed text becomes the answer.
 */
public class AssessSubjectAdapter extends ArrayAdapter<AssessItem> {
    private int resourceId;
    private int[] viewIds;
    private List<AssessItem> itemList;
    private AssessSubject question;
    private String myAnswer;
    private String queType;

    public AssessSubjectAdapter(Context context, int resource, int[] viewIds, List<AssessItem> itemList) {
        super(context, resource);
        this.resourceId = resource;
        this.viewIds = viewIds;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        if (itemList == null || itemList.size() == 0) {
            return 1;
        }
        return itemList.size();
    }

    @Override
    public AssessItem getItem(int position) {
        if (itemList == null || position >= itemList.size()) {
            return null;
        }
        return itemList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        }
        LinearLayout itemLayout = AbViewHolder.get(view, viewIds[0]);
        TextView content = AbViewHolder.get(view, viewIds[1]);
        LinearLayout optionLayout = AbViewHolder.get(view, viewIds[2]);
        EditText input = AbViewHolder.get(view, viewIds[3]);
        ImageView optionMark = AbViewHolder.get(view, viewIds[4]);

        final AssessItem item = getItem(position);
        if (item == null) {
            // 无选项：文字作答
            optionLayout.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            input.setText(StringHelper.toTrim(myAnswer));
            itemLayout.setSelected(false);
            // The typed text is the question's answer.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    myAnswer = s.toString();
                    question.setAnswer_(myAnswer);
                }
            });
        } else {
            optionLayout.setVisibility(View.VISIBLE);
            input.setVisibility(View.GONE);
            optionMark.setVisibility(View.VISIBLE);
            content.setText(StringHelper.toTrim(item.getName()));
            // setSelected reaches the children, so the option mark shows the chosen state.
            itemLayout.setSelected(isAnswered(item.getId()));
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item.getId());
                }
            });
        }
        return view;
    }

    /**
     * A tap on an option: type "2" (several may be chosen) adds the id to the answer or takes it
     * out again; any other type makes it the only id.
     */
    private void choose(String id) {
        String answer = id;
        if (StringHelper.toTrim(queType).equals("2")) {
            List<String> ids = new ArrayList<String>(Arrays.asList(StringHelper.toTrim(myAnswer).split(",")));
            ids.remove("");
            if (!ids.remove(id)) {
                ids.add(id);
            }
            answer = TextUtils.join(",", ids);
        }
        myAnswer = answer;
        question.setAnswer_(answer);
        notifyDataSetChanged();
    }

    /**
     * True when id is one of the ids in myAnswer, e.g. "a2" in "a1,a2".
     */
    private boolean isAnswered(String id) {
        String answer = StringHelper.toTrim(myAnswer);
        if (answer.equals("") || StringHelper.toTrim(id).equals("")) {
            return false;
        }
        for (String part : answer.split(",")) {
            if (part.trim().equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    public void setQuestion(AssessSubject question) {
        this.question = question;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }
}
