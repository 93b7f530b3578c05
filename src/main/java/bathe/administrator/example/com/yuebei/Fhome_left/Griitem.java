/*
 * Serializable value holder for one grid entry: a city name, an image location, a numeric id and a
 * color id, each with a getter and a setter.
 */
package bathe.administrator.example.com.yuebei.Fhome_left;

import java.io.Serializable;

public class Griitem implements Serializable {

    private String cityName;
    /**
     * An empty string makes GridViewAdapter show its placeholder image instead of loading this
     * value.
     */
    private String Images;
    private Integer cid;
    /**
     * GridViewAdapter passes this to getColor, so it must be a color resource id.
     */
    private Integer colorid;

    public Griitem(String cityName, String images, Integer cid,Integer colorid ) {
        this.cityName = cityName;
        Images = images;
        this.cid = cid;
        this.colorid = colorid;
    }
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getColorid() {
        return colorid;
    }

    public void setColorid(Integer colorid) {
        this.colorid = colorid;
    }
}
