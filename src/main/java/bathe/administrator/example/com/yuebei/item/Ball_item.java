package bathe.administrator.example.com.yuebei.item;

/**
 * The same match row as B_qsItem, in the order of the published-games reply: ctitle comes before
 * title, and the state text (status) is shown by Ball_Adapter as getStartstr. COMRF fills the slot
 * before it and the last two with "" (the reply has no isdel, sdate or typename).
 */
public class Ball_item extends B_qsItem {

	public Ball_item(int aid, String ctitle, String title, String stime, String address, String zcount, String kcount, String count, String ball, String gametitle, String gamepic, String ketitle, String pic, String isdel, String status, String sdate, String typename) {
		super(aid, title, ctitle, stime, address, zcount, kcount, count, ball, gametitle, gamepic, ketitle, pic, status, isdel);
	}

	public String getStartstr() {
		return status;
	}
}
