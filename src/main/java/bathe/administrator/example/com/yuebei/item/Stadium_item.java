package bathe.administrator.example.com.yuebei.item;

public class Stadium_item {

	String gameid;
	Integer cid;
	String title;
	String price;
	String servicetime;
	String isoccupy;
	Integer ballId;
	String ballName;

	public Stadium_item(String gameid, Integer cid, String title, String price, String servicetime, String isoccupy, Integer ballId, String ballName) {
		super();
		this.gameid = gameid;
		this.cid = cid;
		this.title = title;
		this.price = price;
		this.servicetime = servicetime;
		this.isoccupy = isoccupy;
		this.ballId = ballId;
		this.ballName = ballName;
	}

	/**
	 * The reply gives gameid as text, but Play_by_play reads "gid" as an int extra, as every other
	 * screen that opens it sends it. Only occupied slots are opened this way, and they carry a game.
	 */
	public int getGameid() {
		return Integer.parseInt(gameid);
	}

	public Integer getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getServicetime() {
		return servicetime;
	}

	public String getIsoccupy() {
		return isoccupy;
	}

	public Integer getBallId() {
		return ballId;
	}

	public String getBallName() {
		return ballName;
	}
}
