/*
 * Runs once per process to start the network, sharing, push, WeChat, image-picker and Baidu
 * location libraries, then keeps cross-screen state in plain fields that other screens read and
 * write through the getters and setters. onCreate must finish before getImagePicker, getSp, getSp1
 * or getmLocClient return anything but null. Location flows from the Baidu client started at the
 * end of onCreate into MyLocationListener, which writes coordinates, the city name and the city
 * and club ids back into this object. Apart from the two SharedPreferences handles, every value
 * lives only in memory and resets when the process restarts.
 */
package bathe.administrator.example.com.yuebei;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import bathe.administrator.example.com.yuebei.item.Sta_ITem;
import bathe.administrator.example.com.yuebei.util.PicassoImageLoader;
import bathe.administrator.example.com.yuebei.view.DBManager;
import bathe.administrator.example.com.yuebei.view.StringUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Starts as an empty string rather than null, so getCity can be compared without a null check
     * until a screen sets it.
     */
    private String city = "";
    private SharedPreferences sp;
    private boolean ischeck;
    /**
     * Both boxed selectors start at -1 so a value of 0 or more means a screen has made a choice.
     */
    Integer typeInt = -1;
    Integer typeInt1 = -1;
    /**
     * Null until setArrayList is called; readers get null before that.
     */
    ArrayList<Integer> arrayList;
    ArrayList<Integer> arrayList1;
    /**
     * Created and registered in onCreate; it has no getter, so only this class holds it.
     */
    private IWXAPI api;
    boolean isOk = false;
    Sta_ITem staITem;
    boolean gz = false;
    boolean cz = false;
    boolean fy = false;
    boolean dd = false;
    boolean tx = false;
    boolean jx = false;
    String phone = "";
    int xz = 0;
    int tyt = 2;//1娱乐通 2约球吧
    /**
     * zf and zc start at -1, unlike the other int flags here, which start at 0.
     */
    int zf = -1;
    int zc = -1;
    int jzsz = 0;
    int hdzg = 0;
    int fqtz = 0;
    int hdType = 1;
    int qsType = 1;
    int sharetype = 0;
    String cityId = "";
    /**
     * Assigned in onCreate to the preferences file named "phone"; sp holds the separate "userInfo"
     * file.
     */
    private SharedPreferences sp1;
    int provinceId;
    int areaId = 0;
    int activityId;
    /**
     * Empty until the location callback fills it; a failed fix sets it to "地区" instead.
     */
    String CityName = "";
    /**
     * Default used until the first successful database lookup replaces it; cityId starts as ""
     * meanwhile, so the two differ before a location resolves.
     */
    String CityIds = "127";
    private String ZdId;
    /**
     * Assigned in onCreate and never replaced, since there is no setter.
     */
    ImagePicker imagePicker;
    Integer ball = 0; // 0: all balls, until the courts tab or Challenge picks one
    /**
     * type, orderid, pay and url stay null until set, so unboxing getType or getPay before a
     * setter runs throws NullPointerException.
     */
    Integer type;
    String orderid;
    Integer pay;
    String url;
    String aninterval = ""; // banner interval from config_get; "" until it arrives (the banners then turn every 3 s)
    int feiyong = 0;
    String appand_url;
    String userPhone;
    /**
     * Created in onCreate; the listener later restarts or stops it depending on whether a city
     * name was resolved.
     */
    LocationClient mLocClient;
    /**
     * Built during field initialisation, before onCreate registers it with the location client.
     */
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Receives the same resolved name as CityName on each successful fix, but keeps its old value
     * when a fix fails.
     */
    String locatio;
    int isown;
    int LocationID = 0;
    /**
     * Held as the string "0" rather than an int, so callers compare it with equals.
     */
    String match = "0";
    int qiusaiId = 0;
    int joinID;
    int clubId = 0;
    int updaid = 1;
    int sta = 0;
    String username;
    int aid;//资讯id
    int homeType = 1;//1.俱乐部，2.活动,3.商家
    int str = 1;//1.全部地区俱乐部，2.本地俱乐部
    int ssr = 1;//1.全部地区活动，2.本地活动
    /**
     * Both stay 0.0 until the first accepted location callback writes them.
     */
    double Longitude;//经度
    double Latitude;//纬度
    String ballimg;//球图片img
    int typeball;//1.篮球2.足球
    int qiucId = 0;
    int updataType = 0;
    int clubUpdata = 0;

    public int getTypeball() {
        return typeball;
    }

    public void setTypeball(int typeball) {
        this.typeball = typeball;
    }

    public int getQiucId() {
        return qiucId;
    }

    public void setQiucId(int qiucId) {
        this.qiucId = qiucId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getBallimg() {
        return ballimg;
    }

    public void setBallimg(String ballimg) {
        this.ballimg = ballimg;
    }

    public int getClubUpdata() {
        return clubUpdata;
    }

    public void setClubUpdata(int clubUpdata) {
        this.clubUpdata = clubUpdata;
    }

    public int getUpdataType() {
        return updataType;
    }

    public void setUpdataType(int updataType) {
        this.updataType = updataType;
    }

    public int getUpdaid() {
        return updaid;
    }

    public void setUpdaid(int updaid) {
        this.updaid = updaid;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getSta() {
        return sta;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }

    public String getZdId() {
        return ZdId;
    }

    public void setZdId(String zdId) {
        ZdId = zdId;
    }

    public int getJoinID() {
        return joinID;
    }

    public void setJoinID(int joinID) {
        this.joinID = joinID;
    }

    public int getStr() {
        return str;
    }

    public void setStr(int str) {
        this.str = str;
    }

    public int getSsr() {
        return ssr;
    }

    public void setSsr(int ssr) {
        this.ssr = ssr;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public String getAninterval() {
        return aninterval;
    }

    public void setAninterval(String aninterval) {
        this.aninterval = aninterval;
    }

    public int getFeiyong() {
        return feiyong;
    }

    public void setFeiyong(int feiyong) {
        this.feiyong = feiyong;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsown() {
        return isown;
    }

    public void setIsown(int isown) {
        this.isown = isown;
    }

    public int getLocationID() {
        return LocationID;
    }

    public void setLocationID(int locationID) {
        LocationID = locationID;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public int getQiusaiId() {
        return qiusaiId;
    }

    public void setQiusaiId(int qiusaiId) {
        this.qiusaiId = qiusaiId;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityIds() {
        return CityIds;
    }

    public void setCityIds(String cityIds) {
        CityIds = cityIds;
    }

    public LocationClient getmLocClient() {
        return mLocClient;
    }

    public void setmLocClient(LocationClient mLocClient) {
        this.mLocClient = mLocClient;
    }

    public String getLocatio() {
        return locatio;
    }

    public void setLocatio(String locatio) {
        this.locatio = locatio;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getSharetype() {
        return sharetype;
    }

    public void setSharetype(int sharetype) {
        this.sharetype = sharetype;
    }


    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public int getQsType() {
        return qsType;
    }

    public void setQsType(int qsType) {
        this.qsType = qsType;
    }

    public int getFqtz() {
        return fqtz;
    }

    public void setFqtz(int fqtz) {
        this.fqtz = fqtz;
    }

    public int getHdzg() {
        return hdzg;
    }

    public void setHdzg(int hdzg) {
        this.hdzg = hdzg;
    }

    public int getJzsz() {
        return jzsz;
    }

    public void setJzsz(int jzsz) {
        this.jzsz = jzsz;
    }

    public int getPlogin() {
        return plogin;
    }

    public void setPlogin(int plogin) {
        this.plogin = plogin;
    }

    /**
     * Declared after its accessors, which Java allows for fields; it defaults to 0.
     */
    int plogin;

    public int getZc() {
        return zc;
    }

    public void setZc(int zc) {
        this.zc = zc;
    }

    public int getZf() {
        return zf;
    }

    public void setZf(int zf) {
        this.zf = zf;
    }

    public int getTyt() {
        return tyt;
    }

    public void setTyt(int tyt) {
        this.tyt = tyt;
    }

    public String getAppand_url() {
        return appand_url;
    }

    public void setAppand_url(String appand_url) {
        this.appand_url = appand_url;
    }

    public int getXz() {
        return xz;
    }

    public void setXz(int xz) {
        this.xz = xz;
    }

    public SharedPreferences getSp1() {
        return sp1;
    }

    public void setSp1(SharedPreferences sp1) {
        this.sp1 = sp1;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isJx() {
        return jx;
    }

    public void setJx(boolean jx) {
        this.jx = jx;
    }

    public boolean isTx() {
        return tx;
    }

    public void setTx(boolean tx) {
        this.tx = tx;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public Integer getPay() {
        return pay;
    }

    public void setPay(Integer pay) {
        this.pay = pay;
    }

    public boolean isDd() {
        return dd;
    }

    public void setDd(boolean dd) {
        this.dd = dd;
    }

    public boolean isFy() {
        return fy;
    }

    public void setFy(boolean fy) {
        this.fy = fy;
    }

    public boolean isCz() {
        return cz;
    }

    public void setCz(boolean cz) {
        this.cz = cz;
    }

    public boolean isGz() {
        return gz;
    }

    public void setGz(boolean gz) {
        this.gz = gz;
    }

    public Integer getBall() {
        return ball;
    }

    public void setBall(Integer ball) {
        this.ball = ball;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public Sta_ITem getStaITem() {
        return staITem;
    }

    public void setStaITem(Sta_ITem staITem) {
        this.staITem = staITem;
    }

    public Integer getTypeInt1() {
        return typeInt1;
    }

    public void setTypeInt1(Integer typeInt1) {
        this.typeInt1 = typeInt1;
    }

    public ArrayList<Integer> getArrayList1() {
        return arrayList1;
    }

    public void setArrayList1(ArrayList<Integer> arrayList1) {
        this.arrayList1 = arrayList1;
    }

    public ArrayList<Integer> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<Integer> arrayList) {
        this.arrayList = arrayList;
    }

    public Integer getTypeInt() {
        return typeInt;
    }

    public void setTypeInt(Integer typeInt) {
        this.typeInt = typeInt;
    }

    /**
     * The method shares the field's name; Java keeps method and field names apart, so this
     * compiles.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Order matters: the preferences, WeChat API and image picker are assigned before location
     * starts, so a fast callback finds the rest of the state ready.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //网络请求初始化
        OkHttpUtils.init(this);
        // Registers the sharing SDK with an app key and secret before any screen uses it.
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Debug mode is switched on before init so the push library logs from its first call.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp1 = getSharedPreferences("phone", MODE_PRIVATE);
        //微信注册
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (Build.VERSION.SDK_INT >= 24) {//解决裁剪文件和图片file://
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //图片选择器初始化
        imagePicker = ImagePicker.getInstance();
        // Together these settings allow one image, cropped by a 500 by 500 pixel rectangle and
        // saved at 1000 by 1000 pixels; setMultiMode(false) with a limit of 1 gives single
        // selection.
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                        //显示拍照按钮
        imagePicker.setMultiMode(false);                         //多选模式
        imagePicker.setCrop(true);                               //允许裁剪
        imagePicker.setSaveRectangle(true);                      //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                          //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);    //裁剪框的形状
        imagePicker.setFocusWidth(500);                          //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
        //定位
        // 获取百度定位对象
        mLocClient = new LocationClient(getApplicationContext());
        // 初始化定位SDK,注册监听函数
        mLocClient.registerLocationListener(myListener);
        // GPS is enabled and coordinates come back in Baidu's bd09ll latitude and longitude
        // system.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 选择定位类型
        option.setCoorType("bd09ll");
        option.setLocationNotify(true);
        // Address output is required because the listener reads getCity and getDistrict from each
        // result.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);

        //开始定位
        mLocClient.start();
    }

    /**
     * An inner (non-static) class so the callback can call the outer setters and reach mLocClient.
     */
    public class MyLocationListener implements BDLocationListener {

        public MyLocationListener() {
            super();
        }

        /**
         * A fix is accepted unless its type is 62, 63, 67 or from 162 to 167; for example 161
         * passes because 161 >= 161, 168 passes because 168 >= 168, and 165 fails both bounds.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            // 排除定位失败的返回码
            if (62 != location.getLocType() && 63 != location.getLocType() && 67 != location.getLocType()
                    && (161 >= location.getLocType() || location.getLocType() >= 168)) {
                // Any exception in this block is logged, and fields set before the throw keep
                // their new values. If the city id cannot be parsed, CityIds, clubId and cityId
                // all keep their previous values.
                try {
                    // Coordinates are stored first, so they keep the new fix even if the name or
                    // database steps below throw.
                    setLongitude(location.getLongitude());
                    setLatitude(location.getLatitude());
                    String City = location.getCity();
                    String Cityd = location.getDistrict();
                    // The local CityName shadows the field of the same name; setCityName is what
                    // writes the field.
                    String CityName = StringUtils.extractLocation(City, Cityd);
                    setCityName(CityName);
                    setLocatio(CityName);
                    // An empty or literal "null" name starts the client again so another fix is
                    // tried; any other name stops it, ending updates. A null name throws
                    // NullPointerException here, which the catch below logs.
                    if (CityName.equals("") || CityName.equals("null")) {
                        mLocClient.start();
                    } else {
                        mLocClient.stop();
                    }
                    // A new DBManager is made on every accepted fix, and copyDBFile runs before
                    // getCityId on the same manager.
                    DBManager manager = new DBManager(getApplicationContext());
                    manager.copyDBFile();
                    String CityId = manager.getCityId(CityName);
                    // Parsing happens before any of the three setters, so one string updates all
                    // three ids together; for example "127" sets CityIds and cityId to "127" and
                    // clubId to 127.
                    int parsedClubId = Integer.parseInt(CityId);
                    setCityIds(CityId);
                    setClubId(parsedClubId);
                    setCityId(CityId);
                } catch (Exception e) {
                    // Logged under the tag "test" with the exception attached; the app keeps
                    // running.
                    Log.e("test", "定位城市处理失败", e);
                }
            } else {
                // The rejected type code is logged so failed fixes can be told apart.
                Log.i("test", "定位失败: " + location.getLocType());
                // Only the city name is changed on failure; coordinates, locatio and all ids keep
                // their last values, and the client is neither stopped nor restarted here.
                setCityName("地区");
            }
        }

        /**
         * Required by BDLocationListener; hotspot messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
