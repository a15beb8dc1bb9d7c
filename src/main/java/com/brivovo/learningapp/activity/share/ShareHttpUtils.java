/*
 * Sends share data to the server through one app-wide instance: replies, reply deletions and
 * praise cancellations go out as GET requests through httpUtil, and new posts go through
 * httpClient, plain ones by GET and ones with images by POST with the files attached. Saving a
 * reply adds it to the adapter's list before the request, and cancelling a praise replaces the
 * post's praise list with the server's rows and then notifies the list item. When a post upload
 * fails or the server rejects it, uploadLocalData resets the retry counter and retryLocalData
 * sends each post from ShareService's not-uploaded list through the image or plain retry method.
 * ISCheckLocalData is cleared when such a pass finds pending posts and set again on a successful
 * upload or when the counter refuses a retry.
 */
package com.brivovo.learningapp.activity.share;

import android.content.Context;

import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.ShareIndexActivity;
import com.brivovo.learningapp.adapter.share.ShareBeanAdapter;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.ShareBeanReply;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.dao.share.service.ShareService;
import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends share posts, replies, reply deletions and praise cancellations to the share server. It
 * retries posts that are stored locally but not yet uploaded, at most two retries per pass.
 */
public class ShareHttpUtils
{
    private static String TAG = ShareIndexActivity.class.getSimpleName();
    /**
     * Used for toasts, for the HTTP helpers and for ShareService; with the shared instance it is
     * the context of the first getInstance call.
     */
    private Context context;
    /**
     * Carries the GET requests for replies, reply deletions and praise cancellation, and is
     * fetched again if found null before a reply is saved.
     */
    private AbHttpUtil httpUtil;
    /**
     * Sends post uploads with a 200000 ms timeout; each upload method creates a new client first
     * if this is null.
     */
    AbHttpClient httpClient;
    /**
     * Local post store: it supplies the list of posts not yet uploaded and receives the raw server
     * response through updateShareById.
     */
    private ShareService shareService;
    /**
     * Cleared when a retry pass finds pending posts, and set again after any accepted post upload
     * or when a retry call is refused by the uploadNum cap.
     */
    private boolean ISCheckLocalData = true;
    /**
     * Counts retry uploads in the current pass. Only the two local upload methods increment it,
     * and uploadLocalData resets it, so after two retries every further retry call in that pass
     * just sets ISCheckLocalData back to true.
     */
    private int uploadNum = 0;

    /**
     * Public, so code can also build separate instances next to the shared one; each has its own
     * counter and flag.
     */
    public ShareHttpUtils(Context context)
    {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
        httpClient = new AbHttpClient(context);
        this.shareService = new ShareService(context);
    }

    private static ShareHttpUtils shareHttpUtils = null;

    /**
     * Builds the shared instance on the first call with that context; later calls return it and
     * ignore their argument.
     */
    public static ShareHttpUtils getInstance(Context classify)
    {
        if (shareHttpUtils == null)
        {
            shareHttpUtils = new ShareHttpUtils(classify);
        }
        return shareHttpUtils;
    }
    /**
     * 用于保存回复数据到缓存和到服务器
     * @param replyContent  回复内容
     * @param pid   父贴主键Id
     * @param reply_user    回复用户Id
     * @param reply_user_name   回复用户用户名
     * @param user  回复用户,如果是给自己贴子回复，就是本人
     * @param shareBeanList 分享贴列表
     * @param position  贴子位置
     * @param shareAdapter  贴子适配器
     */
    public void saveReplyContent(final String replyContent, final String pid, final String reply_user, final String reply_user_name, User user, List<ShareBean> shareBeanList, final int position, final ShareBeanAdapter shareAdapter)
    {
        // Trimming first means input made only of spaces is also rejected with a toast, before
        // anything is built or sent.
        if (StringHelper.toTrim(replyContent).equals("")) //回复内容不可以为空值
        {
            AbToastUtil.showToast(this.context, "内容不可为空");
            return;
        }
        // The reply id is a random UUID with its dashes removed, 32 hex characters, and the same
        // id goes out as repBeanId, so the server record and the reply added to the list share one
        // id.
        final ShareRepBean shareRepBean = new ShareRepBean();
        //设置回复的主键Id
        String id = UUID.randomUUID().toString().replace("-", "");
        //设置数据
        shareRepBean.setId(id);
        shareRepBean.setContent(replyContent);
        shareRepBean.setFlag(1);
        shareRepBean.setPid(pid);
        shareRepBean.setReply_user(reply_user);
        shareRepBean.setReply_username(reply_user_name);
        shareRepBean.setUser_id(user.getId());
        shareRepBean.setUser_name(user.getName());
        shareRepBean.setCreate_time(DateHelper.getCurrentTime());

        // The reply is added to the post at position, and the adapter is refreshed, before the
        // request is sent; neither callback removes it, so it stays shown whatever the server
        // answers. When the list is non-empty, position must be a valid index.
        if (null != shareBeanList && shareBeanList.size() > 0) //集合不能为空
        {
            if (null != shareBeanList.get(position).getReplys_() && shareBeanList.get(position).getReplys_().size() > 0) //回复列表是否为空
            {
                shareBeanList.get(position).getReplys_().add(shareRepBean);
                shareAdapter.setShareBeanList(shareBeanList);
            }
            else
            {
                // Reached when the reply list is null and also when it is empty; the empty list is
                // replaced by a new one-element list, which gives the same result as appending.
                List<ShareRepBean> shareRepBeanList = new ArrayList<ShareRepBean>();
                shareRepBeanList.add(shareRepBean);
                shareBeanList.get(position).setReplys_(shareRepBeanList);
            }
            shareAdapter.setShareBeanList(shareBeanList);
            shareAdapter.notifyDataSetChanged();

        }
        if(null == httpUtil){
            httpUtil = AbHttpUtil.getInstance(context);
        }
        // The 20000 ms timeout is set on httpUtil, which uploadData, cancelShareReply and delReply
        // also use.
        httpUtil.setTimeout(20000);//设置时间

        AbRequestParams params = new AbRequestParams();
        // Besides the text, the request carries the reply id built above and two user pairs: the
        // sender from user and the addressee from reply_user and reply_user_name.
        params.put("repBeanId", shareRepBean.getId());
        params.put("pid", pid);
        params.put("replyContent", replyContent);
        params.put("user_id", user.getId());
        params.put("user_name", user.getName());
        params.put("reply_user_Id", reply_user);  //回复用户Id
        params.put("reply_user_name", reply_user_name);  //回复用户名称
        params.put("flag", "1");
        //保存评论的信息
        String url = "https://api.example:10060/V2/share/share_saveShareReply";
        httpUtil.get(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                // OnSucessParamTool judges the response body, so an HTTP success whose body the
                // server marks as rejected still shows the failure toast.
                if (OnSucessParamTool.onSucessResult(context, content)) //成功
                {
                    AbToastUtil.showToast(context, "操作成功");
                }
                else
                {
                    AbToastUtil.showToast(context, "操作失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                AbToastUtil.showToast(context, error.getMessage());
            }
        });
    }


    /**
     * 发送请求，失败时提示错误信息
     * @param url
     * @param params
     */
    public void uploadData(String url, final AbRequestParams params)
    {
        // Only failures are reported; a successful response is dropped, so callers get no result
        // back.
        httpUtil.get(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                AbToastUtil.showToast(context, error.getMessage());
            }

            @Override
            public void onFinish()
            {

            }
        });
    }

    /**
     * 页面取消点赞
     * @param url   地址
     * @param params    参数
     * @param cancelPraise    标识
     */
    public void cancelShareReply(final String url, AbRequestParams params, final ShareBean cancelPraise,final ShareIndexActivity.ShareListItemChanged itemChanged)
    {
        httpUtil.get(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                /**
                 * 成功以后 将点赞List更新
                 */
                ShareBeanReply shareBeanReply = GsonUtils.fromJson(content,ShareBeanReply.class);
                // Replaces the whole praise list of the post with the rows parsed from the
                // response, then notifyChanged lets the owning item redraw; notifying before the
                // assignment would redraw the old praises.
                cancelPraise.setPraises_(shareBeanReply.getRows()); //重新设置赞数据
                itemChanged.notifyChanged();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                AbToastUtil.showToast(context, error.getMessage());
            }
        });
    }

    /**
     * 用于删除回复的贴子信息
     * @param shareReplyId  回复Id
     */
    public void delReply(final String shareReplyId)
    {
        AbRequestParams params = new AbRequestParams();
        params.put("shareReplyId", shareReplyId);
        //删除评论的信息
        String url = "https://api.example:10060/V2/share/share_delShareReply";
        // Only the server call is made here; no local list is changed, and a rejected result shows
        // no toast.
        httpUtil.get(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onFinish()
            {
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                if (OnSucessParamTool.onSucessResult(context, content)) //成功
                {
                    AbToastUtil.showToast(context, "删除成功");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                AbToastUtil.showToast(context, error.getMessage());
            }
        });
    }



    /**
     * 保存微博
     * @param shareBean
     */
    public void saveImageBean(final ShareBean shareBean)
    {
        if (null == httpClient)
        {
            httpClient = new AbHttpClient(context);
        }

        AbRequestParams params = new AbRequestParams();
        // Every path in Bimp.drr becomes a file part named after its file, so the images come from
        // that static selection and not from shareBean.
        for (String allPathPic : Bimp.drr)
        {
            File file = new File(allPathPic);
            params.put(file.getName(), file);
        }

        params.put("shareBeanId", shareBean.getId());
        params.put("user_id", shareBean.getUser_id());
        params.put("user_name", shareBean.getUser_name());
        params.put("res_type", "" + shareBean.getRes_type());
        params.put("content", shareBean.getContent());
        params.put("create_time", shareBean.getCreate_time());
        params.put("pic_path", shareBean.getPic_path());
        // Within this method a new post is sent as shared, with zero praises and zero replies.
        params.put("is_share", "1");
        params.put("praise_nums_", "0");
        params.put("rep_nums_", "0");
        params.put("linkDesc", shareBean.getDescr());
        params.put("linkUrl", shareBean.getRes_id_url());

        String url = "https://api.example:10060/V2/share/share_saveShareImageBean";
        httpClient.setTimeout(200000);
        // POST carries the file parts; saveShareBean sends the same text fields by GET without
        // files.
        httpClient.post(url, params, new AbStringHttpResponseListener()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onFinish()
            {

            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                // On acceptance the raw response body goes to updateShareById and the flag is set;
                // on rejection or network failure uploadLocalData starts a fresh retry pass over
                // the posts still stored as not uploaded.
                if (OnSucessParamTool.onSucessResult(context, content)) //成功
                {
                    ISCheckLocalData = true;
                    shareService.updateShareById(content);
                }
                else
                {
                    uploadLocalData();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                uploadLocalData();
                AbToastUtil.showToast(context, content);
            }
        });
    }

    /**
     * 保存微博
     * @param shareBean
     */
    public void saveShareBean(final ShareBean shareBean)
    {
        // A null shareBean sends nothing and leaves the flag and the counter untouched.
        if (null != shareBean)
        {
            if (null == httpClient)
            {
                httpClient = new AbHttpClient(context);
            }

            AbRequestParams params = new AbRequestParams();
            params.put("shareBeanId", shareBean.getId());
            params.put("user_id", shareBean.getUser_id());
            params.put("user_name", shareBean.getUser_name());
            params.put("res_type", "" + shareBean.getRes_type());
            params.put("content", shareBean.getContent());
            params.put("create_time", shareBean.getCreate_time());
            params.put("pic_path", shareBean.getPic_path());
            params.put("is_share", "1");
            params.put("praise_nums_", "0");
            params.put("rep_nums_", "0");
            params.put("linkDesc", shareBean.getDescr());
            params.put("linkUrl", shareBean.getRes_id_url());

            String url = "https://api.example:10060/V2/share/share_saveShareBean";
            httpClient.setTimeout(200000);
            httpClient.get(url, params, new AbStringHttpResponseListener()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onFinish()
                {

                }

                @Override
                public void onSuccess(int statusCode, String content)
                {
                    if (OnSucessParamTool.onSucessResult(context, content)) //成功
                    {
                        ISCheckLocalData = true;
                        shareService.updateShareById(content);
                    }
                    else
                    {
                        uploadLocalData();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error)
                {
                    uploadLocalData();
                    AbToastUtil.showToast(context, content);
                }
            });
        }
    }

    public void uploadLocalData()
    {
        // Resetting uploadNum here allows two more retry requests; retryLocalData never resets it,
        // so retries started from upload callbacks share the same budget.
        uploadNum = 0;
        retryLocalData();
    }

    private void retryLocalData()
    {
        // A null or empty result sends nothing and leaves ISCheckLocalData as it was.
        List<ShareBean> shareBeanList = shareService.getShareBeanNouploadList();
        if (null != shareBeanList && shareBeanList.size() > 0)
        {
            // Cleared before the loop, so it stays false until an upload is accepted or a retry
            // call hits the cap.
            ISCheckLocalData= false;
            // Example with three pending posts and uploadNum at 0: the first two calls raise it to
            // 1 and 2 and send requests, and the third finds the cap and sets the flag back to
            // true. If one of those requests then fails, its callback calls retryLocalData, which
            // clears the flag again, and every call in that loop hits the cap and sets it true.
            for (ShareBean sb : shareBeanList)
            {
                // Posts with at least one stored image take the POST upload; a null or empty image
                // list takes the GET upload.
                if (null != sb.getImaList() && sb.getImaList().size() > 0)
                {
                    uploadLocalImageData(sb);
                }
                else
                {
                    uploadLocalOtherData(sb);
                }
            }
        }
    }

    public void uploadLocalOtherData(ShareBean shareBean)
    {
        // Each failure calls retryLocalData again, which calls back here. The uploadNum cap of 2
        // per pass ends that loop.
        if (null != shareBean && uploadNum < 2)
        {
            // Counted when the request is sent, not when it fails, so accepted uploads also use up
            // the two retries of the pass.
            uploadNum++;
            if (null == httpClient)
            {
                httpClient = new AbHttpClient(context);
            }

            AbRequestParams params = new AbRequestParams();
            params.put("shareBeanId", shareBean.getId());
            params.put("user_id", shareBean.getUser_id());
            params.put("user_name", shareBean.getUser_name());
            params.put("res_type", "" + shareBean.getRes_type());
            params.put("content", shareBean.getContent());
            params.put("create_time", shareBean.getCreate_time());
            params.put("pic_path", shareBean.getPic_path());
            params.put("is_share", "1");
            params.put("praise_nums_", "0");
            params.put("rep_nums_", "0");
            params.put("linkDesc", shareBean.getDescr());
            params.put("linkUrl", shareBean.getRes_id_url());

            String url = "https://api.example:10060/V2/share/share_saveShareBean";
            httpClient.setTimeout(200000);
            httpClient.get(url, params, new AbStringHttpResponseListener()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onFinish()
                {

                }

                @Override
                public void onSuccess(int statusCode, String content)
                {
                    if (OnSucessParamTool.onSucessResult(context, content)) //成功
                    {
                        ISCheckLocalData = true;
                        shareService.updateShareById(content);
                    }
                    else
                    {
                            retryLocalData();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error)
                {
                    retryLocalData();
                    AbToastUtil.showToast(context, content);
                }
            });

        }
        else
        {
            // Reached for a null post as well as after the cap; both cases end the attempt by
            // setting the flag.
            ISCheckLocalData = true;
        }
    }

    public void uploadLocalImageData(ShareBean shareBean)
    {
        // Shares the uploadNum budget with uploadLocalOtherData, so image and plain retries
        // together send at most two requests per pass.
        if (null != shareBean && uploadNum < 2)
        {
            uploadNum++;
            if (null == httpClient)
            {
                httpClient = new AbHttpClient(context);
            }

            AbRequestParams params = new AbRequestParams();
            for (ShareImageBean image : shareBean.getImaList())
            {
                File file = new File(StringHelper.toTrim(image.getOriginalURL()).substring(7));
                // Each file part is keyed by the file name alone, and the files come from the
                // post's stored images rather than from Bimp.drr as in saveImageBean.
                params.put(file.getName(), file);
            }

            params.put("shareBeanId", shareBean.getId());
            params.put("user_id", shareBean.getUser_id());
            params.put("user_name", shareBean.getUser_name());
            params.put("res_type", "" + shareBean.getRes_type());
            params.put("content", shareBean.getContent());
            params.put("create_time", shareBean.getCreate_time());
            params.put("pic_path", shareBean.getPic_path());
            params.put("is_share", "1");
            params.put("praise_nums_", "0");
            params.put("rep_nums_", "0");
            params.put("linkDesc", shareBean.getDescr());
            params.put("linkUrl", shareBean.getRes_id_url());

            String url = "https://api.example:10060/V2/share/share_saveShareImageBean";
            httpClient.setTimeout(200000);
            httpClient.post(url, params, new AbStringHttpResponseListener()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onFinish()
                {

                }

                @Override
                public void onSuccess(int statusCode, String content)
                {
                    if (OnSucessParamTool.onSucessResult(context, content)) //成功
                    {
                        ISCheckLocalData = true;
                        shareService.updateShareById(content);
                    }
                    else
                    {
                        retryLocalData();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error)
                {
                    retryLocalData();
                    AbToastUtil.showToast(context, content);
                }
            });

        }
        else
        {
            ISCheckLocalData = true;
        }
    }

    /**
     * The only read of the flag in this class; it exposes the state to callers.
     */
    public boolean isISCheckLocalData()
    {
        return ISCheckLocalData;
    }

    /**
     * Lets callers overwrite the flag directly, including while upload requests are still pending.
     */
    public void setISCheckLocalData(boolean ISCheckLocalData)
    {
        this.ISCheckLocalData = ISCheckLocalData;
    }
}
