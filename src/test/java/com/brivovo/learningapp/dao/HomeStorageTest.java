/*
 * Exercises three local stores of the home screen on the Robolectric application context:
 * ChannelService for channel tabs, SearchHistoryDao for search history, and IndexBestService for
 * home lists cached by a type string. Each test writes through the same service or DAO it reads
 * back with. The assertions pin down which save replaces what, what an empty or blank input leaves
 * alone, and the order rows come back in.
 */
package com.brivovo.learningapp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.dao.indexBest.service.IndexBestService;
import com.brivovo.learningapp.dao.searchDao.SearchHistoryDao;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.table.search.SearchHistoryTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ChannelItem channel(String id, String name, int order, int selected, int type) {
        ChannelItem item = new ChannelItem();
        item.setId(id);
        item.setName(name);
        item.setOrderId(order);
        item.setSelected(selected);
        item.setType(type);
        return item;
    }

    /** What KnowledgeDataUtils stores from knowledge_getKnowLedgeList before the choice. */
    private static List<ChannelItem> loadedChannels(String... names) {
        // Best and newest come first with selected 1 and types 0 and 1. Each name follows as an
        // unselected type-2 channel with order ids from 2 up, so three names get 2, 3 and 4.
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        list.add(channel("0", "best", 0, 1, 0));
        list.add(channel("1", "newest", 1, 1, 1));
        for (int i = 0; i < names.length; i++) {
            list.add(channel("k" + i, names[i], i + 2, 0, 2));
        }
        return list;
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<String>();
        for (ChannelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void chosenInterestChannelsAreTheHomeTabsInOrder() {
        ChannelService service = new ChannelService(context);
        service.insertChannelList(loadedChannels("cable", "relay", "meter"));
        // The assertions show that this argument is matched against the selected flag: 1 returns
        // best and newest, and 0 returns the unchosen knowledge channels.
        List<ChannelItem> user = service.getChannelListByType(1);
        List<ChannelItem> other = service.getChannelListByType(0);
        // Index 1 of the unchosen list is relay; it is flagged selected and appended to the chosen
        // list.
        other.get(1).setSelected(1);
        user.add(other.get(1));

        // other still contains relay, now flagged selected, yet the assertions expect it only
        // among the chosen tabs.
        service.insetNotSelectKownlegeList(other);
        service.insertSelectedChannelList(user);

        assertEquals(Arrays.asList("best", "newest", "relay"), names(service.getChannelListByType(1)));
        assertEquals(Arrays.asList("cable", "meter"), names(service.getChannelListByType(0)));
        // getChannelListBySelectedKownLege(1) returns the same chosen tabs in the same order.
        assertEquals(Arrays.asList("best", "newest", "relay"), names(service.getChannelListBySelectedKownLege(1)));
    }

    @Test
    public void reloadedChannelListReplacesAllButAnEmptyOneKeepsThem() {
        ChannelService service = new ChannelService(context);
        service.insertChannelList(loadedChannels("cable", "relay"));

        // An empty reload leaves the stored knowledge channels untouched.
        service.insertChannelList(new ArrayList<ChannelItem>());
        assertEquals(Arrays.asList("cable", "relay"), names(service.getChannelListByType(0)));

        // A non-empty reload drops every earlier knowledge channel, so only meter remains, and
        // best and newest are rebuilt from the new list.
        service.insertChannelList(loadedChannels("meter"));
        assertEquals(Arrays.asList("meter"), names(service.getChannelListByType(0)));
        assertEquals(Arrays.asList("best", "newest"), names(service.getChannelListByType(1)));
    }

    /**
     * Orders by create_time as text, which sorts correctly because every time shares one
     * fixed-width format.
     */
    private static List<String> titlesNewestFirst(SearchHistoryDao dao) {
        List<String> titles = new ArrayList<String>();
        for (SearchHistoryTable row : dao.rawQuery("select * from local_search_history order by create_time desc  ",
                null, SearchHistoryTable.class)) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    @Test
    public void repeatedSearchMovesToTheFrontKeepingItsTitleAndClearEmptiesHistory() {
        SearchHistoryDao dao = new SearchHistoryDao(context);
        String[] titles = {"relay", "cable", "meter"};
        for (int i = 0; i < titles.length; i++) {
            SearchHistoryTable row = new SearchHistoryTable();
            row.setTitle(titles[i]);
            // Times rise with the index, so relay is oldest and meter newest before the update.
            row.setCreate_time("2024-01-0" + (i + 1) + " 10:00:00");
            dao.insert(row);
        }
        SearchHistoryTable relay = dao.rawQuery("select * from local_search_history where title = ?",
                new String[]{"relay"}, SearchHistoryTable.class).get(0);

        // Only _id and create_time are set, and relay keeps its title afterwards, so the update
        // leaves unset columns unchanged.
        SearchHistoryTable touched = new SearchHistoryTable();
        touched.set_id(relay.get_id());
        touched.setCreate_time("2024-02-01 10:00:00");
        dao.update(touched);

        // relay's later time moves it to the front, while meter and cable keep their newest-first
        // order.
        assertEquals(Arrays.asList("relay", "meter", "cable"), titlesNewestFirst(dao));
        dao.deleteAll();
        assertTrue(titlesNewestFirst(dao).isEmpty());
    }

    private static Learn learn(String id, String name, Integer views, Integer type) {
        Learn learn = new Learn();
        learn.setId(id);
        learn.setName_front(name);
        learn.setImg(id + ".png");
        learn.setView_nums(views);
        learn.setType(type);
        return learn;
    }

    @Test
    public void homeListsCachedByTypeAreReadBackForOfflineStart() {
        IndexBestService service = new IndexBestService(context);
        // The type string picks the list: 0 is read by initBigImgList, 1 by initRemmentList, 2 by
        // initStationList and 3 by initLiketList.
        service.saveIndexLocalData(Arrays.asList(learn("b1", "Banner", 12, 1)), "0");
        // The second entry has null views and type, yet it is still stored, since two rows come
        // back.
        service.saveIndexLocalData(Arrays.asList(learn("r1", "Pick", 3, 2), learn("r2", "Pick 2", null, null)), "1");

        List<Learn> banners = service.initBigImgList();
        assertEquals(1, banners.size());
        assertEquals("b1", banners.get(0).getId());
        assertEquals("Banner", banners.get(0).getName_front());
        assertEquals("b1.png", banners.get(0).getImg());
        assertEquals(Integer.valueOf(12), banners.get(0).getView_nums());
        assertEquals(Integer.valueOf(1), banners.get(0).getType());
        assertEquals(2, service.initRemmentList().size());
    }

    @Test
    public void savingATypeAgainReplacesOnlyThatTypeAndABlankTypeChangesNothing() {
        IndexBestService service = new IndexBestService(context);
        service.saveIndexLocalData(Arrays.asList(learn("s1", "Station", 1, 1)), "2");
        service.saveIndexLocalData(Arrays.asList(learn("l1", "Like", 1, 1)), "3");

        service.saveIndexLocalData(Arrays.asList(learn("s2", "Station 2", 1, 1)), "2");
        // A blank type, here a single space, changes nothing, so the station and like lists keep
        // their rows.
        service.saveIndexLocalData(Collections.<Learn>emptyList(), " ");

        assertEquals(1, service.initStationList().size());
        assertEquals("s2", service.initStationList().get(0).getId());
        assertEquals("l1", service.initLiketList().get(0).getId());
        // A null list for type 3 clears that type instead of being ignored.
        service.saveIndexLocalData(null, "3");
        assertTrue(service.initLiketList().isEmpty());
    }
}
