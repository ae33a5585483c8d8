/*
 * Reads the common status block (ID, Status, Message, and Method when Status is "2") from a JSON
 * reply into a ModelStatus. Other parsers pass it the whole reply object to attach this block to
 * their own result.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.ModelStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelStatusParser extends IParser<ModelStatus>{
	
	private ModelStatusParser() {}
	
	private static class ModelStatusHolder {
		public static final ModelStatusParser instance = new ModelStatusParser(); 
	}
	
	public static ModelStatusParser getInstance() {
		return ModelStatusHolder.instance;
	}
	
	
	
	private static enum ModelStatusPro {
		ID("ID"), STATUS("Status"), MESSAGE("Message"), METHOD("Method");
		
		ModelStatusPro(String name) {
			mName = name;
		}
		@Override
		public String toString() {
			return this.mName;
		}
		private String mName;
	}
	
	/**
	 * getString throws on a missing key, and the catch only logs it, so parsing stops at the first
	 * absent field. For example, if Message is missing, ID and Status are set while Message and
	 * Method stay unset.
	 */
	public ModelStatus parser(JSONObject jsonObject) {
		ModelStatus modelStatus = new ModelStatus();
		try {
			modelStatus.setID(jsonObject.getString(ModelStatusPro.ID.toString()));
			modelStatus.setStatus(jsonObject.getString(ModelStatusPro.STATUS.toString()));
			modelStatus.setMessage(jsonObject.getString(ModelStatusPro.MESSAGE.toString())); 
			if(modelStatus.getStatus().equals("2")){
				modelStatus.setMethod(jsonObject.getString(ModelStatusPro.METHOD.toString())); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return modelStatus;
	}
	
}
