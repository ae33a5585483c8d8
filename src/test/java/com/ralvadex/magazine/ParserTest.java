/*
 * Feeds literal JSON, written with unquoted keys and single quotes that org.json accepts, to the
 * three singleton parsers and checks the model objects they return. NewListParser keeps state
 * between calls: the category set through setNewsType is stamped onto every item it parses.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvadex.magazine.model.ModelStatus;
import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.model.NewList;
import com.ralvadex.magazine.net.parser.ModelStatusParser;
import com.ralvadex.magazine.net.parser.NewFocusListParser;
import com.ralvadex.magazine.net.parser.NewListParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void newListParserReadsTheEnvelopeAndStampsTheRequestedCategory() throws Exception {
        // setNewsType has to run before parser. The item's own CategoryID of 99 is replaced with
        // 18.
        NewListParser.getInstance().setNewsType("18");
        NewList list = NewListParser.getInstance().parser(new JSONObject("{ID:'1',Status:'2',Message:'ok',"
                + "Method:'bit.newslist',Count:45,Data:[{newsid:'1801',title:'T',facetitle:'F',"
                + "PicTemplet:'http://i/x_{0}_{1}.jpg',CategoryID:'99'}]}"));
        // The envelope's Count becomes the row count, separate from the single item in Data.
        assertEquals(45, list.getRowCount());
        assertEquals("bit.newslist", list.getModelStatus().getMethod());
        NewItem item = list.getNewList().get(0);
        assertEquals("18", item.getCategoryID());
        assertEquals("F", item.getFacetitle());
        // The picture template is kept verbatim with its {0} and {1} placeholders.
        assertEquals("http://i/x_{0}_{1}.jpg", item.getPicTemplet());
    }

    @Test
    public void focusListParserSkipsItemsWithoutIdAndKeepsThemUnderCategoryZero() throws Exception {
        // The second element has no newsid and is dropped, leaving 2 items. This feed uses the
        // keys faceTitle, createtime and firstPicUrl, which fill the same fields as the list
        // parser's keys.
        NewList list = NewFocusListParser.getInstance().parser(new JSONArray("[{newsid:'1701',title:'A',"
                + "faceTitle:'FA',createtime:'2026-12-15 20:00:00',firstPicUrl:'http://i/f_{0}_{1}.jpg'},"
                + "{title:'no id'},{newsid:'1702',title:'B'}]"));
        assertEquals(2, list.getNewList().size());
        NewItem first = list.getNewList().get(0);
        // Focus items always get category "0", whatever the feed holds.
        assertEquals("0", first.getCategoryID());
        assertEquals("FA", first.getFacetitle());
        assertEquals("2026-12-15 20:00:00", first.getPublishtime());
        assertEquals("http://i/f_{0}_{1}.jpg", first.getPicTemplet());
    }

    @Test
    public void modelStatusKeepsWhatWasReadBeforeAMissingKey() throws Exception {
        // Message and Method are missing. The fields read before them keep their values, and the
        // later fields stay null.
        ModelStatus status = ModelStatusParser.getInstance().parser(new JSONObject("{ID:'7',Status:'2'}"));
        assertEquals("7", status.getID());
        assertEquals("2", status.getStatus());
        assertNull(status.getMessage());
        assertNull(status.getMethod());
    }
}
