/*
 * Weather report record built from JSON by parse, which returns null instead of throwing when the
 * input cannot be read. All other members are plain accessors over String fields.
 */
package com.zalvifen.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class WeatherData {
	private String city;
	private String temperature;
	private String wid;
	private String weather;
	private String updatetime;
	private String status;
	private String msg;
	private String PM;
	private String AQI;
	
	public static WeatherData parse(String json){
		// Starting at null means any failure below leaves null as the result. Callers must
		// null-check what parse returns.
		WeatherData result = null;
		try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			// The cast requires a JSON object at the top level. A JSON array, or text that fails
			// to parse, throws here, and the empty catch turns that into a null return.
			JsonObject object = (JsonObject) parser.parse(json);
			// Gson matches JSON keys to field names as written, so the keys must be "PM" and "AQI"
			// in capitals to fill those two fields.
			result = gson.fromJson(object, WeatherData.class);
		} catch (Exception e) {
		}
		return result;
	}

	public String getAQI() {
		return AQI;
	}
	public String getCity() {
		return city;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public String getPM() {
		return PM;
	}
	public String getStatus() {
		return status;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getWeather() {
		return weather;
	}
	public String getWid() {
		return wid;
	}
	public void setAQI(String aQI) {
		AQI = aQI;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPM(String pM) {
		PM = pM;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
	
	
	
}
