/*
 * Builds and seeds a local SQLite database that holds one table of lessons, each with a title and
 * text in simplified and traditional characters. SQLiteOpenHelper calls onCreate once, when the
 * database file has no schema yet. onCreate creates the `book` table and then fills it through
 * writeBookContent, so the rows exist before any caller can query. SQLiteOpenHelper runs onCreate
 * inside one transaction, so if any statement fails, the database is left with no table and no
 * rows. onUpgrade does nothing, so a higher version number changes neither the schema nor the
 * data.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDBOpenHelper extends SQLiteOpenHelper{
    /**
     * SQLiteOpenHelper rejects a version below 1. A null databaseName gives an in-memory database,
     * which is rebuilt and reseeded each time it is opened.
     */
    public BookDBOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,int version){
        // Nothing is opened here; the file is created or opened on the first getReadableDatabase
        // or getWritableDatabase call, which is when onCreate or onUpgrade can run.
        super(context,databaseName,factory,version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Judging by the rows, the j-prefixed columns hold simplified text and the f-prefixed ones
        // traditional, e.g. jtitle '入学' with ftitle '入學'. SQLite treats varchar(n) as TEXT
        // affinity and does not cut off longer values. bookpicnum is stored as text such as '1',
        // not as an integer.
        String create="create table book(id integer primary key autoincrement, jtitle varchar(20), ftitle varchar(20), jcontent varchar(400), " +
                "fcontent varchar(400), jbookname varchar(20), fbookname varchar(20),bookpicnum varchar(20))";
        // The table must exist before writeBookContent runs, because every insert there names it.
        db.execSQL(create);
        // With AUTOINCREMENT on a new table, ids follow insert order from 1, so the rows below get
        // ids 1 to 52 in the order written.
        writeBookContent(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
    /**
     * Inserts 52 rows, one execSQL per row, into a table with no unique constraint besides id.
     * Titles that repeat, such as 清洁, 好学, 友爱 and 爱亲, end up as separate rows told apart by id and
     * content. A failing statement throws SQLException out of onCreate and rolls back the whole
     * creation.
     */
    private void writeBookContent(SQLiteDatabase db){
        // Entries with titles only
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('入学', '入學', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('敬师', '敬師', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('爱同学', '愛同學', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('课室规则', '課室規則', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('操场规则', '操場規則', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('仪容', '儀容', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('早起', '早起', '', '', '', '','1');");
        // The title 清洁 appears again at id 42 with text; this earlier row has id 8 and no content.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('清洁', '清潔', '', '', '', '','3');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('应对', '應對', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('孝父母', '孝父母', '', '', '', '','1');");
        // Same title as the later row with content, which gets id 44; this one has id 11.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('友爱', '友愛', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('慎食', '慎食', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('衣服', '衣服', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('温课', '溫課', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('勤学', '勤學', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('游戏', '遊戲', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('休息', '休息', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('守时刻', '守時刻', '', '', '', '','2');");
        // Same title as the row with id 40 below; this one has id 19.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('好学', '好學', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('守秩序', '守秩序', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('诚实', '誠實', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('整理', '整理', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('专心', '專心', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('勤操作', '勤操作', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('亲恩', '親恩', '', '', '', '','2');");
        // Same title as the later row that has text, id 42 + ... see below; this one has id 26.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('爱亲', '愛親', '', '', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('敬老', '敬老', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('敬客', '敬客', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('公平', '公平', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('礼节', '禮節', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('扶助他人', '扶助他人', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('公德', '公德', '', '', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('爱生物', '愛生物', '', '', '', '','1');");
        // Entries with simplified and traditional text
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('起居', '起居', '夜间早眠，日间早起。', '夜間早眠，日間早起。', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('卫生', '衛生', '兄弟两人，勤习体操，身体日强。', '兄弟二人，勤習體操，身體日強。', '', '','1');");
        // Id 36, the second 清洁 row; a lookup by title alone returns both this row and id 8.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('清洁', '清潔', '王儿好清洁，头常沐，身常浴，衣服常洗。', '王兒好清潔，頭常沐，身常浴，衣服常洗。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('节饮食', '節飲食', '渴则饮，饥则食，多饮多食，皆能伤身。', '渴則飲，飢則食，多飲多食，皆能傷身。', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('惜物', '惜物', '用物宜爱惜，不可妄费。', '用物宜愛惜，不可妄費。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('惜时', '惜時', '温课既毕，尚有余时，兄习图画，妹学手工。', '溫課既畢，尚有餘時，兄習圖畫，妹學手工。', '', '','1');");
        // Id 40, paired by title with id 19; the simplified and traditional sentences differ in
        // more than script here, with 姐 beside 姊.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('好学', '好學', '李敬文，年六岁，时向其姐问字，渐通字义。', '李敬文，年六歲，時向其姊問字，漸通字義。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('贮蓄', '貯蓄', '左儿家贫，母与以钱，不肯妄用，贮之匣中，用以买书。', '左兒家貧，母與以錢，不肯妄用，貯之匣中，用以買書。', '', '','1');");
        // Id 42, paired by title with id 26.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('爱亲', '愛親', '父往他乡，女随母，送于门外，请父早归。', '父往他鄉，女隨母，送於門外，請父早歸。', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('事亲', '事親', '黄香九岁，事父至孝，夏则扇枕席，冬则以身温被。', '黃香九歲，事父至孝，夏則扇枕席，冬則以身温被。', '', '','2');");
        // Id 44, paired by title with id 11; the traditional text writes 毬 where the simplified
        // has 球.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('友爱', '友愛', '放假回家，兄招妹，往庭中，同拍皮球。', '放假回家，兄招妹，往庭中，同拍皮毬。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('睦邻', '睦鄰', '母在厨房，制糕已成，命儿捧糕，送往邻家。', '母在廚房，製糕已成，命兒捧糕，送往鄰家。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('正直', '正直', '韩康入山采药，卖之于市，三十余年，口不二价。', '韓康入山采藥，賣之於市，三十餘年，口不二價。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('礼貌', '禮貌', '门外客来，迎入室中，正立客前，对客行礼。', '門外客來，迎入室中，正立客前，對客行禮。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('去争', '去爭', '与人共饭，不可争食。与人同行，不可争先。', '與人共飯，不可爭食。與人同行，不可爭先。', '', '','2');");
        // The traditional title uses 羣 for 群, so a search on ftitle must match that form.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('合群', '合羣', '群鸟筑巢，或衔树枝，或衔泥草，一日而巢成。', '羣鳥築巢，或銜樹枝，或銜泥草，一日而巢成。', '', '','2');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('爱同类', '愛同類', '一犬伤足，卧于地上，一犬见之，守其旁不去。', '一犬傷足，臥於地上，一犬見之，守其旁不去。', '', '','1');");
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('济贫', '濟貧', '女出门，见贫妇，衣服不完，入门告母，母取旧衣赠之。', '女出門，見貧婦，衣服不完，入門告母，母取舊衣贈之。', '', '','1');");
        // Last insert, id 52.
        db.execSQL("insert into book(jtitle, ftitle, jcontent, fcontent, jbookname, fbookname, bookpicnum) values('职业', '職業', '猫捕鼠，犬守门，各司其事。人无职业，不如猫犬。', '貓捕鼠，犬守門，各司其事。人無職業，不如貓犬。', '', '','2');");
    }
}
