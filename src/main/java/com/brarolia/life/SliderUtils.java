/*
 * Holds two strings for one slider entry: an image URL and a second URL. The getter and setter
 * named SliderUrl use the lokasiurl field.
 */
package com.brarolia.life;

public class SliderUtils {
	String sliderImageUrl;
	String lokasiurl;
	public String getSliderImageUrl() {
		return sliderImageUrl;
	} 
   
	public String getSliderUrl() {
		return lokasiurl;
	} 

	public void setSliderImageUrl(String sliderImageUrl) { 
        this.sliderImageUrl = sliderImageUrl;
    }
	
	public void setSliderUrl(String sliderUrl) { 
        this.lokasiurl = sliderUrl;
    }
}
