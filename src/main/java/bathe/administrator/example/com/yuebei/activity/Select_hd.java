/*
 * Lets the user choose a province, city and district on three linked picker wheels and enter a
 * detailed address, then returns the region IDs and the address to the caller with result code 2.
 * initView parses province_data.json into three parallel lists, gives them to the picker with an
 * initial position of (10,6,0), and registers a listener. The listener updates the label, logs the
 * three IDs and stores them in fields. The submit click reads those fields.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.view.OptionsPickerView;
import bathe.administrator.example.com.yuebei.xutils.JsonFileReader;
import bathe.administrator.example.com.yuebei.xutils.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//俱乐部地址地址选择器

public class Select_hd extends MBase {
    /**
     * provinceBeanList[i], cityList[i] and districtList[i][j] stay aligned by index: province i,
     * its cities, and the districts of its city j. parseJson reuses cities, district and districts
     * as fresh scratch lists for each province and each city.
     */
    OptionsPickerView pvOptions;
    TextView mJtdz;
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    ArrayList<List<ProvinceBean>> cityList = new ArrayList<>();
    ArrayList<List<List<ProvinceBean>>> districtList = new ArrayList<>();
    ArrayList<ProvinceBean> cities;
    ArrayList<ProvinceBean> district;
    ArrayList<List<ProvinceBean>> districts;

    TextView tx_address;

    /**
     * Province, city and district IDs of the last selection; they stay null until the listener
     * fires.
     */
    Integer s, s1, q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setHeader(R.color.blacks,R.mipmap.back_button_image,"","俱乐部地址","");
        initView();
    }

    public void initView(){
        LinearLayout tvOptions = (LinearLayout) findViewById(R.id.tvOptions); //选择地址点击事件
        tx_address= (TextView) findViewById(R.id.tx_address); //显示所选地址
        Button seve_send= (Button) findViewById(R.id.seve_send); //提交地址
        mJtdz = (TextView) findViewById(R.id.mJtdz); //具体地址

        tvOptions.setOnClickListener(this);
        seve_send.setOnClickListener(this);

        //选项选择器
        pvOptions=new OptionsPickerView<>(this);

        String province_data_json= JsonFileReader.getJson(this,"province_data.json"); //读取json文件
        // Parsing has to finish before setPicker, which receives the filled lists.
        parseJson(province_data_json);//解析json文件

        //三级联动效果
        pvOptions.setPicker(provinceBeanList,cityList,districtList,true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false,false,false);
        // The wheels open at province index 10, city index 6 and district 0. This assumes the data
        // has at least eleven provinces and that province 10 has at least seven cities.
        pvOptions.setSelectOptions(10,6,0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String city=provinceBeanList.get(options1).getPickerViewText();
                String addressText ;
                // Names in this set (the municipalities and the two special regions) get a label
                // of the top-level name and the district only. For example, 上海市 with options
                // (n,0,2) shows "上海市 " plus the third district of its first city.
                if (!"北京市".equals(city) && !"上海市".equals(city) && !"天津市".equals(city) && !"重庆市".equals(city)&&!"澳门".equals(city)&&!"香港".equals(city)) {
                    addressText = provinceBeanList.get(options1).getPickerViewText()+" "+
                            cityList.get(options1).get(option2).getName()+" "
                            +districtList.get(options1).get(option2).get(options3).getName()
                    ;
                } else {
                    // 直辖市或特别行政区只设置市和区/县
                    addressText = provinceBeanList.get(options1).getName()+" "+districtList.get(options1).get(option2).get(options3).getName()
                    ;
                }

                tx_address.setText(addressText);

                // Writes the three selected IDs to the log under the tag "test" before storing
                // them.
                Log.i("test", "省 : " + provinceBeanList.get(options1).getId() + "  市:" + cityList.get(options1).get(option2).getId() + "  区:" + districtList.get(options1).get(option2).get(options3).getId());
                s = provinceBeanList.get(options1).getId();
                s1 = cityList.get(options1).get(option2).getId();
                q = districtList.get(options1).get(option2).get(options3).getId();
            }
        });

    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tvOptions:
                getadress();
                break;
            case R.id.seve_send:
                String addr = mJtdz.getText().toString().trim();
                // Both a chosen region (the label no longer equal to the prompt) and a non-blank
                // trimmed address are needed before anything is returned.
                if (tx_address.getText().toString().equals("请选择城市")){
                    ToastUtils.toast(this,"请选择城市");
                }else if (addr.isEmpty()){
                    ToastUtils.toast(this,"请输入具体地址");
                }else {

                    // The result code is always 2, whatever the application state. The Intent is
                    // not started; it only carries s, s1, q and addr back through setResult.
                    Intent intent=new Intent(this,Gamef_add.class);
                int f=2;
                    intent.putExtra("s",s);
                    intent.putExtra("s1",s1);
                    intent.putExtra("q",q);
                    intent.putExtra("addr",addr);
                    setResult(f,intent);
                    finish();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Only shows the picker; the listener from initView does the rest.
     */
    public void getadress() {
        pvOptions.show();
    }
    //解析
    public void parseJson(String s) {
        try {
            JSONArray jsonArray=new JSONArray(s);
            for (int i=0;i<jsonArray.length();i++){
                JSONObject   provinceObject=jsonArray.optJSONObject(i);
                JSONObject provibeanObject=provinceObject.optJSONObject("name");
                String provinceName=provibeanObject.getString("name");
                int   provinceid=provibeanObject.getInt("id");
                provinceBeanList.add(new ProvinceBean(provinceName,provinceid));

                JSONArray city=provinceObject.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j=0;j<city.length();j++){
                    JSONObject cityObject=city.optJSONObject(j);
                    JSONObject   cityodject=cityObject.optJSONObject("name");
                    String cityName=cityodject.getString("name");
                    int   cityid=cityodject.getInt("id");
                    ProvinceBean cityBean = new ProvinceBean(cityName,cityid);

                    cities.add(cityBean);
                    district = new ArrayList<>();
                    JSONArray area=cityObject.optJSONArray("area");
                    for (int k=0;k<area.length();k++) {

                        JSONObject areaObject = area.getJSONObject(k); // 每个区域项都是一个 JSONObject
                        String districtName = areaObject.getString("name"); // 提取区名字
                        int   districtId=areaObject.getInt("id");
                        // 创建区的 ProvinceBean 对象
                        ProvinceBean  districtBean = new ProvinceBean(districtName,districtId);
                        district.add(districtBean);


                    }
                    districts.add(district);
                }
                // The province's city and district lists are appended only after all of its cities
                // have been parsed.
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
