/*
 * Seeds the share, image, reply and notice tables with raw SQL through their DAOs, then reads them
 * back through ShareService, ShareHotService, ShareMessageService and MessageService. The checks
 * cover listing drafts and marking them uploaded, newest-first shares with replies and praises
 * attached, and the latest share time. They also cover hot shares with images and counting unread
 * notices before and after they are marked read.
 */
package com.brivovo.learningapp.dao.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovo.learningapp.bean.message.MessageBean;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.dao.message.MessageDao;
import com.brivovo.learningapp.dao.message.service.MessageService;
import com.brivovo.learningapp.dao.share.service.ShareHotService;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.dao.share.service.ShareService;
import com.brivovo.learningapp.table.share.ShareBeanTable;
import com.brivovo.learningapp.table.share.ShareMessageTable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMessageStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes one share into the named table and returns its generated _id, which replies use as
     * their parent. The last value goes to shareFlag_ in the main table and to shareScore_ in any
     * other; both tables are read back through ShareBeanTable.
     */
    private int addShare(String table, String shareId, String time, int shareFlag) {
        ShareDao dao = new ShareDao(context);
        dao.execSql("insert into " + table + " (shareId_, content, create_time, user_id, user_name, res_type,"
                        + " ownpraise_nums_, praise_nums_, rep_nums_, " + ("shareBeanTable".equals(table) ? "shareFlag_" : "shareScore_")
                        + ") values (?, ?, ?, 'u1', 'Zhang', 1, 0, 0, 0, ?)",
                new Object[]{shareId, "text of " + shareId, time, shareFlag});
        List<ShareBeanTable> rows = dao.rawQuery("select _id from " + table + " where shareId_ = ?",
                new String[]{shareId}, ShareBeanTable.class);
        return rows.get(0).get_id();
    }

    /**
     * Images link to a share by its shareId text rather than by _id, and start with imageFlag_ 1.
     */
    private void addImage(String shareId, String name) {
        new ShareImageBeanDao(context).execSql("insert into shareImageBeanTable (shareId, originalURL, thumbnailURL, imageFlag_)"
                + " values (?, ?, ?, 1)", new Object[]{shareId, "/sdcard/" + name + ".jpg", "/sdcard/" + name + "_s.jpg"});
    }

    /**
     * pid is the parent share's _id as a string; the assertions show that flag 1 rows come back as
     * replies and flag 2 rows as praises.
     */
    private void addReply(int sharePid, String id, int flag, String time) {
        new ShareRepBeanDao(context).execSql("insert into shareRepLyBeanTable (id, pid, flag, content, create_time, user_id,"
                + " user_name) values (?, ?, ?, ?, ?, 'u2', 'Li')", new Object[]{id, String.valueOf(sharePid), flag, "re " + id, time});
    }

    @Test
    public void unuploadedDraftIsListedWithItsImagesUntilMarkedUploaded() {
        // shareFlag_ 1 marks S1 as a draft, and S2 with 0 is not listed.
        addShare("shareBeanTable", "S1", "2024-03-01 09:00:00", 1);
        addShare("shareBeanTable", "S2", "2024-03-02 09:00:00", 0);
        addImage("S1", "a");
        addImage("S1", "b");
        ShareService service = new ShareService(context);

        List<ShareBean> drafts = service.getShareBeanNouploadList();
        assertEquals(1, drafts.size());
        assertEquals("S1", drafts.get(0).getId());
        assertEquals("text of S1", drafts.get(0).getContent());
        assertEquals(2, drafts.get(0).getImaList().size());
        // The first image returned is a, the first one inserted for S1.
        assertEquals("/sdcard/a_s.jpg", drafts.get(0).getImaList().get(0).getThumbnailURL());

        // Marking S1 uploaded removes it from the drafts and sets imageFlag_ of both its images to
        // 0.
        service.updateShareById("S1");

        assertTrue(service.getShareBeanNouploadList().isEmpty());
        assertEquals(2, new ShareImageBeanDao(context).queryCount("shareId = ? and imageFlag_ = 0", new String[]{"S1"}));
    }

    @Test
    public void storedSharesComeNewestFirstWithTheirRepliesAndPraises() {
        addShare("shareBeanTable", "S1", "2024-03-01 09:00:00", 0);
        int s2 = addShare("shareBeanTable", "S2", "2024-03-02 09:00:00", 0);
        addReply(s2, "r2", 1, "2024-03-02 11:00:00");
        // Replies go in out of time order, yet r1 is expected before r2, so replies come back
        // oldest first.
        addReply(s2, "r1", 1, "2024-03-02 10:00:00");
        addReply(s2, "p1", 2, "2024-03-02 12:00:00");
        ShareService service = new ShareService(context);

        List<ShareBean> shares = service.getShareBeanList();

        assertEquals("S2", shares.get(0).getId());
        assertEquals("S1", shares.get(1).getId());
        assertEquals("r1", shares.get(0).getReplys_().get(0).getId());
        assertEquals("r2", shares.get(0).getReplys_().get(1).getId());
        assertEquals(1, shares.get(0).getPraises_().size());
        // A share with no replies gets null rather than an empty list.
        assertNull(shares.get(1).getReplys_());
        // Both calls report the create time of the newest share.
        assertEquals("2024-03-02 09:00:00", service.getCurShareTime());
        assertEquals("2024-03-02 09:00:00", service.getShareBeanOfTime().getCreate_time());
    }

    @Test
    public void deletedShareLeavesTheOthersAndAnEmptyTableHasNoTime() {
        addShare("shareBeanTable", "S1", "2024-03-01 09:00:00", 0);
        addShare("shareBeanTable", "S2", "2024-03-02 09:00:00", 0);
        ShareService service = new ShareService(context);

        service.deleteShareById("S2");
        assertEquals("2024-03-01 09:00:00", service.getCurShareTime());

        service.deleteShareById("S1");
        // With no shares left, the time is an empty string and the newest share is null.
        assertEquals("", service.getCurShareTime());
        assertNull(service.getShareBeanOfTime());
    }

    @Test
    public void hotSharesAreReadBackWithTheirImages() {
        // The value 7 lands in shareScore_, since this is not the main share table.
        addShare("shareHotBeanTable", "H1", "2024-03-01 09:00:00", 7);
        addImage("H1", "h");

        List<ShareBean> hot = new ShareHotService(context).getShareHotBeanList();

        assertEquals(1, hot.size());
        assertEquals("H1", hot.get(0).getId());
        assertEquals("/sdcard/h.jpg", hot.get(0).getImaList().get(0).getOriginalURL());
    }

    private void addShareMessage(String shareId, String time, String msgFlag) {
        new ShareMessageDao(context).execSql("insert into shareMessageTable (shareId, flag, replyContent, shareContent,"
                + " shareContentType, userName, create_time, msgFlag) values (?, 1, ?, 'my post', 0, 'Li', ?, ?)",
                new Object[]{shareId, "reply to " + shareId, time, msgFlag});
    }

    @Test
    public void openingReplyNoticesMarksThemReadAndKeepsTheirText() {
        addShareMessage("S1", "2024-03-01 09:00:00", "0");
        addShareMessage("S2", "2024-03-02 09:00:00", "0");
        // msgFlag 0 marks a notice unread. S3 with 1 is read, so the count is 2 and the latest
        // unread notice is S2 although S3 is newer.
        addShareMessage("S3", "2024-03-03 09:00:00", "1");
        ShareMessageService service = new ShareMessageService(context);
        assertEquals(2, service.getMessageBeanCount());
        assertEquals("S2", service.getMessageBean().getShareId());

        ShareMessageDao dao = new ShareMessageDao(context);
        for (MessageBean message : service.getMessageBeanList()) {
            // Only _id and msgFlag are set, and the reply text and flag survive, so the update
            // keeps the other columns.
            ShareMessageTable read = new ShareMessageTable();
            read.set_id(message.get_id());
            read.setMsgFlag("1");
            dao.update(read);
        }

        assertEquals(0, service.getMessageBeanCount());
        assertTrue(service.getMessageBeanList().isEmpty());
        List<ShareMessageTable> rows = dao.queryList("shareId = ?", new String[]{"S2"});
        assertEquals("reply to S2", rows.get(0).getReplyContent());
        assertEquals(Integer.valueOf(1), rows.get(0).getFlag());
    }

    @Test
    public void personalRedDotCountsUnreadNoticesOfTypeOneUntilTheyAreDeleted() {
        MessageDao dao = new MessageDao(context);
        // Only flag and messageType are filled, and flag 0 marks an unread notice.
        String insert = "insert into messageBeans (flag, messageType) values (?, ?)";
        dao.execSql(insert, new Object[]{"0", "1"});
        dao.execSql(insert, new Object[]{"0", "1"});
        dao.execSql(insert, new Object[]{"1", "1"});
        dao.execSql(insert, new Object[]{"0", "2"});
        MessageService service = new MessageService(context);

        // The values match flag and then type: two of the three type-one rows are unread.
        assertEquals(2, service.getMessageCount(new String[]{"0", "1"}));
        // delMessage takes a type and returns the number of rows deleted, here all 3 of type one,
        // which leaves the type-two row.
        assertEquals(3, service.delMessage(new String[]{"1"}));
        assertEquals(0, service.getMessageCount(new String[]{"0", "1"}));
        assertEquals(1, service.getMessageCount(new String[]{"0", "2"}));
    }
}
