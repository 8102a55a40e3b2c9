package cn.welbedor.android.app.model;

import java.io.Serializable;

/**
 * Serializable type with no fields, only its fixed version id.
 */
public class MainModel implements Serializable{
	private static final long serialVersionUID = 1L;
   
}
