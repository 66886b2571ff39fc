package com.github.obdatia.goldrush;

/**
 * <b>GoldRush Permission List</b>
 * <br />
 * This class is used to return permission nodes
 */
public class Permissions {

	/** Permission to be an admin */
	public static final String ADMIN = "gr.admin";
	/** Permission to be a user */
	public static final String USER = "gr.user";
	
}
