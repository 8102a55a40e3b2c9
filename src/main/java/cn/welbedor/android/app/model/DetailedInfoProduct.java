package cn.welbedor.android.app.model;

/**
 * Plain product row, and not Serializable, unlike the records beside it. It holds an int image id
 * and string fields, read and written through getters and setters.
 */
public class DetailedInfoProduct  {
    private int m_imgyid; 
    private String         szTitle;
    private String         szPrice;
    private String         szNumber;
    private String productId;
    private String proName;
    private String unitPrice;
    private String url;
    /**
     * Leaves every field at its default: null strings and an image id of 0.
     */
    public DetailedInfoProduct() {
    }
    
    /**
     * Sets seven of the eight fields. url is not among them, so it stays null until setUrl is
     * called.
     */
    public DetailedInfoProduct(int img, String szTitle, String szPrice, String szNumber,
    		String productId, String proName, String unitPrice) {
    	// The int given as img is stored as the image id that getM_imgyid returns.
    	this.m_imgyid=img;
    	this.szTitle=szTitle;
    	this.szPrice=szPrice;
    	this.szNumber=szNumber;
    	this.productId=productId;
    	this.proName=proName;
    	this.unitPrice=unitPrice;
    }
    public int getM_imgyid() {
		return m_imgyid;
	}
	public void setM_imgyid(int m_imgyid) {
		this.m_imgyid = m_imgyid;
	}
	public String getSzTitle() {
		return szTitle;
	}
	public void setSzTitle(String szTitle) {
		this.szTitle = szTitle;
	}
	public String getSzPrice() {
		return szPrice;
	}
	public void setSzPrice(String szPrice) {
		this.szPrice = szPrice;
	}
	
	public String getSzNumber() {
		return szNumber;
	}
	public void setSzNumber(String szNumber) {
		this.szNumber = szNumber;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	   
}
