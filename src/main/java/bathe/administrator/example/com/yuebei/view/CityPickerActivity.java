/*
 * Lists cities parsed from a bundled JSON file, then the chosen city's districts behind a
 * whole-city row. parseJson fills three lists that share indexes, and cityPos decides which level
 * the list and adapter show. A tap either switches to the district level or calls choose, which
 * stores the choice and finishes; back steps from districts to cities before leaving.
 */
package bathe.administrator.example.com.yuebei.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.xutils.JsonFileReader;
import bathe.administrator.example.com.yuebei.xutils.ProvinceBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市: 先选城市, 再选区域 (或全城), 选中后写入 MyApplication, 首页 onResume 时刷新
 */
public class CityPickerActivity extends MBase {
    MyApplication myApplication;
    ListView city_listview;
    TextView city_current;
    CityAdapter adapter;
    /**
     * cities, provinces and areas share indexes: entry i of each belongs to the same city.
     */
    ArrayList<ProvinceBean> cities = new ArrayList<>();
    ArrayList<String> provinces = new ArrayList<>();//城市所属省份
    ArrayList<ArrayList<ProvinceBean>> areas = new ArrayList<>();
    /**
     * -1: 显示城市列表; 否则为选中城市的位置, 显示其区域 (第 0 行为 "全城")
     */
    int cityPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "选择城市", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        city_current = (TextView) findViewById(R.id.city_current);
        city_listview = (ListView) findViewById(R.id.city_listview);
        // A location id of 1 is what choose sets, and in that case getCity holds the district or
        // whole-city name picked here. Otherwise the stored city name is shown.
        if (myApplication.getLocationID() == 1) {
            city_current.setText("当前城市: " + myApplication.getCity());
        } else {
            city_current.setText("当前城市: " + myApplication.getCityName());
        }
        parseJson(JsonFileReader.getJson(this, "province_data.json"));
        adapter = new CityAdapter();
        city_listview.setAdapter(adapter);
        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At city level a tap only records the city and redraws the same list as its
                // districts. Nothing is stored until a district row or the whole-city row is
                // tapped.
                if (cityPos == -1) {
                    cityPos = position;
                    txtmid.setText(cities.get(cityPos).getName());
                    adapter.notifyDataSetChanged();
                } else if (position == 0) {
                    //全城: AreaId 用城市 id (不为 0, 首页才会刷新)
                    choose(cities.get(cityPos).getName(), cities.get(cityPos).getId());
                } else {
                    // Rows shift by one because row 0 is the whole city, so row 3 maps to district
                    // index 2.
                    ProvinceBean area = areas.get(cityPos).get(position - 1);
                    choose(area.getName(), area.getId());
                }
            }
        });
    }

    /**
     * city receives the picked name, cityName the city, cityId the city id as text, and areaId the
     * district id, or the city id when the whole city is picked. clubId and qiusaiId are set to
     * the city id and qiucId to the fixed value 88, then the screen closes.
     */
    public void choose(String name, int areaId) {
        ProvinceBean city = cities.get(cityPos);
        Log.i("test", "选择城市: " + city.getName() + " " + name + " " + areaId);
        myApplication.setCity(name);
        myApplication.setCityName(city.getName());
        myApplication.setLocationID(1);
        myApplication.setCityId(String.valueOf(city.getId()));
        myApplication.setAreaId(areaId);
        //俱乐部, 约球, 球场 重新加载
        myApplication.setClubId(city.getId());
        myApplication.setQiusaiId(city.getId());
        myApplication.setQiucId(88);
        finish();
    }

    @Override
    protected void leftImgEvent() {
        //区域列表返回城市列表
        if (cityPos != -1) {
            cityPos = -1;
            txtmid.setText("选择城市");
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    //解析
    public void parseJson(String s) {
        // Expects an array of provinces, each with name.name and a city array; each city has
        // name.name, name.id and an area array of objects with name and id. A JSONException prints
        // its trace and stops parsing, keeping whatever was added before it.
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.getJSONObject(i);
                String provinceName = provinceObject.getJSONObject("name").getString("name");
                JSONArray city = provinceObject.getJSONArray("city");
                for (int j = 0; j < city.length(); j++) {
                    JSONObject cityObject = city.getJSONObject(j);
                    JSONObject cityName = cityObject.getJSONObject("name");
                    cities.add(new ProvinceBean(cityName.getString("name"), cityName.getInt("id")));
                    // The province name is stored once per city, so the city list can show it
                    // beside each name.
                    provinces.add(provinceName);
                    ArrayList<ProvinceBean> district = new ArrayList<>();
                    JSONArray area = cityObject.getJSONArray("area");
                    for (int k = 0; k < area.length(); k++) {
                        JSONObject areaObject = area.getJSONObject(k);
                        district.add(new ProvinceBean(areaObject.getString("name"), areaObject.getInt("id")));
                    }
                    areas.add(district);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per city, or the chosen city's districts plus the whole-city row; for
            // example, 6 rows for 5 districts.
            return cityPos == -1 ? cities.size() : areas.get(cityPos).size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, and every branch below sets both texts, so no text
                // from a previous row stays visible.
                convertView = LayoutInflater.from(CityPickerActivity.this).inflate(R.layout.city_item, null, false);
            }
            TextView city_name = (TextView) convertView.findViewById(R.id.city_name);
            TextView city_province = (TextView) convertView.findViewById(R.id.city_province);
            if (cityPos == -1) {
                city_name.setText(cities.get(position).getName());
                city_province.setText(provinces.get(position));
            } else if (position == 0) {
                city_name.setText("全城");
                city_province.setText(cities.get(cityPos).getName());
            } else {
                city_name.setText(areas.get(cityPos).get(position - 1).getName());
                city_province.setText("");
            }
            return convertView;
        }
    }
}
