package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One page of the face (emoticon) grid. Each cell shows the png of that name from the assets
 * folder face/png. The cell is a LinearLayout whose second child is a hidden TextView holding the
 * png file name: the screen reads the name back from there on a tap.
 */
public class FaceGVAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.face_img);
            holder.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String png = list.get(position);
        holder.iv.setImageBitmap(getFaceBitmap(png));
        holder.tv.setText(png);
        return convertView;
    }

    /**
     * Reads face/png/<name> from the assets. A missing or unreadable file gives null, which leaves
     * the cell empty.
     */
    private Bitmap getFaceBitmap(String png) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open("face/png/" + png);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
