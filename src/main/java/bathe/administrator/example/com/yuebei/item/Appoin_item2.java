package bathe.administrator.example.com.yuebei.item;

/**
 * The same match row as Appoin_item with the name of the ball; Appoin_Adapter2 reads the type name
 * as getTypename.
 */
public class Appoin_item2 extends Appoin_item {

	String ballname;

	public Appoin_item2(int aid, String title, String ctitle, String sdate, String stime, String zcount, String kcount, String count, String gametitle, String gamepic, String ketitle, String pic, String address, String picurl, int type, String ballname, String typename) {
		super(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, type, typename);
		this.ballname = ballname;
	}

	public String getBallname() {
		return ballname;
	}

	public String getTypename() {
		return typename;
	}
}
