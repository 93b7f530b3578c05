/*
 * Holder for seventeen private values, six ints and eleven strings, set by an all-argument
 * constructor and exposed through setters and getters with no validation. Unlike the other item
 * classes, outside code can only reach the fields through these methods. The count fields are ints
 * here but strings in Match_item and MJItem, so data moving between those types must be parsed or
 * formatted. The class does not implement Serializable.
 */
package bathe.administrator.example.com.yuebei.item;

public class Yuezhan_item {
    private int aid;
    private String title;
    private String ctitle;
    private String stime;
    private String sdate;
    private String address;
    /**
     * Any int is accepted for type; nothing limits its range.
     */
    private int type;
    private int kcount;
    private int zcount;
    /**
     * The primitive ints cannot hold null, so a missing value must be mapped to a number before
     * construction; otherwise the field defaults to zero only when it is never assigned.
     */
    private int count;
    private String picurl;
    private String gametitle;
    private String gamepic;
    private String ballname;
    private String pic;
    private int courtid;
    private String ketitle;

    /**
     * The seventeen arguments follow field order. The ints sit at positions 1 (aid), 7 to 10
     * (type, kcount, zcount, count) and 16 (courtid); the rest are Strings, so two swapped string
     * arguments still compile.
     */
    public Yuezhan_item(int aid, String title, String ctitle, String stime, String sdate, String address,
                        int type, int kcount, int zcount, int count, String picurl, String gametitle, String gamepic,
                        String ballname, String pic, int courtid, String ketitle) {
        super();
        this.aid = aid;
        this.title = title;
        this.ctitle = ctitle;
        this.stime = stime;
        this.sdate = sdate;
        this.address = address;
        this.type = type;
        this.kcount = kcount;
        this.zcount = zcount;
        this.count = count;
        this.picurl = picurl;
        this.gametitle = gametitle;
        this.gamepic = gamepic;
        this.ballname = ballname;
        this.pic = pic;
        this.courtid = courtid;
        this.ketitle = ketitle;
    }




    /**
     * The setters appear in a different order from the fields and overwrite values without checks,
     * so an object can end up holding values that no longer agree with each other.
     */
    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZcount(int zcount) {
        this.zcount = zcount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGametitle(String gametitle) {
        this.gametitle = gametitle;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setBallname(String ballname) {
        this.ballname = ballname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGamepic(String gamepic) {
        this.gamepic = gamepic;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public void setKetitle(String ketitle) {
        this.ketitle = ketitle;
    }

    public void setKcount(int kcount) {
        this.kcount = kcount;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setCourtid(int courtid) {
        this.courtid = courtid;
    }

    /**
     * Getters return the stored references and primitives directly; Strings are immutable, so
     * returning them exposes nothing that can be changed.
     */
    public String getSdate() {
        return sdate;
    }

    public String getAddress() {
        return address;
    }

    public int getZcount() {
        return zcount;
    }

    public int getCount() {
        return count;
    }

    public String getGametitle() {
        return gametitle;
    }

    public String getStime() {
        return stime;
    }

    public String getBallname() {
        return ballname;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getGamepic() {
        return gamepic;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getCtitle() {
        return ctitle;
    }

    public String getKetitle() {
        return ketitle;
    }

    public int getKcount() {
        return kcount;
    }

    /**
     * The int getters never return null, so 0 cannot be told apart from a value that was passed in
     * as zero.
     */
    public int getAid() {
        return aid;
    }

    public int getCourtid() {
        return courtid;
    }

}
