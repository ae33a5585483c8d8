/*
 * Carries a ModelStatus, a row count and a list of NewItem objects; the list starts empty and
 * grows through addNewItem.
 */
package com.ralvadex.magazine.model;

import java.util.ArrayList;

public class NewList{

   private ModelStatus mModelStatus;

   /**
    * 新闻实体数据
    */
   private ArrayList<NewItem> mNewList = new ArrayList<NewItem>();

   /**
    * Set independently of the list, so it need not equal mNewList.size().
    */
   private int mRowCount;

   public ModelStatus getModelStatus() {
	   return mModelStatus;
	}

	public void setModelStatus(ModelStatus modelStatus) {
		this.mModelStatus = modelStatus;
	}


   
   public ArrayList<NewItem> getNewList() {
		return mNewList;
	}

	/**
	 * Replaces the list outright; later addNewItem calls append to this new list, and a null here
	 * would make addNewItem throw.
	 */
	public void setNewList(ArrayList<NewItem> newList) {
		this.mNewList = newList;
	}

public int getRowCount() {
	return mRowCount;
}

public void setRowCount(int rowCount) {
	this.mRowCount = rowCount;
}

/**
 * Appends to whichever list is current, the initial one or the one last passed to setNewList.
 */
public void addNewItem(NewItem item){
	   mNewList.add(item);
   }
    
   

}
