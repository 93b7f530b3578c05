package bathe.administrator.example.com.yuebei.item;

/**
 * One row of the balance or points log. type 99 is an income (+), 88 an expense (-).
 */
public class SMItem {

	String img;
	String txt;
	String time;
	double money;
	int aid;
	double total;
	int type;

	public SMItem(String img, String txt, String time, double money, int aid, double total, int type) {
		super();
		this.img = img;
		this.txt = txt;
		this.time = time;
		this.money = money;
		this.aid = aid;
		this.total = total;
		this.type = type;
	}

	public String getTxt() {
		return txt;
	}

	public String getTime() {
		return time;
	}

	public double getMoney() {
		return money;
	}

	public double getTotal() {
		return total;
	}

	public int getType() {
		return type;
	}
}
