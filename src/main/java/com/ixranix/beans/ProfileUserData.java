/*
 * Extends ArrayList<String>, so an instance is itself a list of strings, and adds a checked flag
 * and one name string next to the list contents. Each of the three constructors starts with an
 * empty list; they differ only in which extra field they set.
 */
package com.ixranix.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.stream.Stream;

/**
 * 
 * Declare  ProfileUserData Beans
 *
 */
public class ProfileUserData extends ArrayList<String> implements Serializable {
	/**
	 * Package-private; it is false unless set through the boolean constructor or setCheckedstate.
	 */
	boolean checkedstate;

	public boolean isCheckedstate() {
		return checkedstate;
	}

	public void setCheckedstate(boolean checkedstate) {
		this.checkedstate = checkedstate;
	}

	public ProfileUserData(boolean checkedstate) {
		super();
		this.checkedstate = checkedstate;
	}


	/**
	 * Package-private with a public getter and setter; it stays null unless set by the String
	 * constructor or setUserCheckedNames.
	 */
	String UserCheckedNames;

	public String getUserCheckedNames() {
		return UserCheckedNames;
	}

	public void setUserCheckedNames(String userCheckedNames) {
		UserCheckedNames = userCheckedNames;
	}



	

	public ProfileUserData() {
		super();
	}

	public ProfileUserData(String username) {
		super();
		this.UserCheckedNames = username;
	
	}
	
	
	@Override
	public Stream<String> stream() {
		return null;
	}
	
	public void add(ProfileUserData profileUserData){
		
	}
	


}
