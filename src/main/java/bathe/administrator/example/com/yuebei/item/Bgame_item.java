/*
 * Holds one post row of a boxed aid and nine strings, fixed after construction and read through
 * getters.
 */
package bathe.administrator.example.com.yuebei.item;

public class Bgame_item {

	/**
	 * Integer rather than int, so a null aid throws if it is unboxed.
	 */
	Integer aid;
	String mobile;
	String islike;
	String issign;
	/**
	 * images is a single string here, whereas Agame_item keeps a list of them.
	 */
	String images;
	String title;
	String addtime;
	String zan;
	String zhuanfa;
	String weburl;

	/**
	 * Nine String parameters follow aid, so their order must match exactly.
	 */
	public Bgame_item(Integer aid, String mobile, String islike, String issign, String images, String title, String addtime, String zan, String zhuanfa, String weburl) {
		super();
		this.aid = aid;
		this.mobile = mobile;
		this.islike = islike;
		this.issign = issign;
		this.images = images;
		this.title = title;
		this.addtime = addtime;
		this.zan = zan;
		this.zhuanfa = zhuanfa;
		this.weburl = weburl;
	}

	public Integer getAid() {
		return aid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIslike() {
		return islike;
	}

	public String getIssign() {
		return issign;
	}

	public String getImages() {
		return images;
	}

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getZan() {
		return zan;
	}

	public String getZhuanfa() {
		return zhuanfa;
	}

	public String getWeburl() {
		return weburl;
	}
}
