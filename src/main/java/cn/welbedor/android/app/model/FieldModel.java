/*
 * Serializable type with no fields; only its serialVersionUID is declared.
 */
package cn.welbedor.android.app.model;

import java.io.Serializable;

public class FieldModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
