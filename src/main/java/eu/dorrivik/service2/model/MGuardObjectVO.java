package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Object record with client, address, coordinates, codes and instructions. Gson fills it from
 * short JSON keys, and it is parcelled between Android components.
 */
public class MGuardObjectVO implements Parcelable {

	@SerializedName("C")
	public String mClientNumber;

	@SerializedName("N")
	public String mClientName;

	@SerializedName("O")
	public String mObjectRef;

	@SerializedName("ON")
	public String mObjectName;

	@SerializedName("A")
	public String mAddress;

	@SerializedName("Z")
	public String mZipcode;

	@SerializedName("CN")
	public String mCity;

	/**
	 * Coordinates arrive and are kept as strings. Nothing here parses them, so a malformed value
	 * passes through.
	 */
	@SerializedName("LA")
	public String mLatitude;

	@SerializedName("LO")
	public String mLongitude;

	@SerializedName("N1")
	public String mAddressName1;

	@SerializedName("N2")
	public String mAddressName2;

	@SerializedName("N3")
	public String mAddressName3;

	@SerializedName("CD")
	public List<MGuardCodeVO> mCodes;

	@SerializedName("IS")
	public List<MGuardInstructionVO> mInstructions;
	
	@SerializedName("Email")
	public String mEmail;

	public MGuardObjectVO() {

	}

	/**
	 * Reads the fields in the order writeToParcel writes them. The two lists sit between
	 * mAddressName3 and mEmail and must stay there on both sides.
	 */
	public MGuardObjectVO(Parcel pParcel) {
		super();
		this.mClientNumber = pParcel.readString();
		this.mClientName = pParcel.readString();
		this.mObjectRef = pParcel.readString();
		this.mObjectName = pParcel.readString();
		this.mAddress = pParcel.readString();
		this.mZipcode = pParcel.readString();
		this.mCity = pParcel.readString();
		this.mLatitude = pParcel.readString();
		this.mLongitude = pParcel.readString();
		this.mAddressName1 = pParcel.readString();
		this.mAddressName2 = pParcel.readString();
		this.mAddressName3 = pParcel.readString();
		// readList fills an existing list, so a fresh one is created first. A list that was
		// written as null comes back empty, not null.
		this.mCodes = new ArrayList<MGuardCodeVO>();
		// The element class's loader lets the Parcel find the CREATOR of MGuardCodeVO when it
		// rebuilds each entry.
		pParcel.readList(this.mCodes, MGuardCodeVO.class.getClassLoader());
		this.mInstructions = new ArrayList<MGuardInstructionVO>();
		pParcel.readList(this.mInstructions, MGuardInstructionVO.class.getClassLoader());
		this.mEmail = pParcel.readString();
	}

	public static final Parcelable.Creator<MGuardObjectVO> CREATOR = new Parcelable.Creator<MGuardObjectVO>() {
		@Override
		public MGuardObjectVO createFromParcel(Parcel in) {
			return new MGuardObjectVO(in);
		}

		@Override
		public MGuardObjectVO[] newArray(int size) {
			return new MGuardObjectVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mClientNumber);
		dest.writeString(this.mClientName);
		dest.writeString(this.mObjectRef);
		dest.writeString(this.mObjectName);
		dest.writeString(this.mAddress);
		dest.writeString(this.mZipcode);
		dest.writeString(this.mCity);
		dest.writeString(this.mLatitude);
		dest.writeString(this.mLongitude);
		dest.writeString(this.mAddressName1);
		dest.writeString(this.mAddressName2);
		dest.writeString(this.mAddressName3);
		dest.writeList(this.mCodes);
		dest.writeList(this.mInstructions);
		dest.writeString(this.mEmail);
	}
	
	/**
	 * Überschreibt die bestehenden nicht mehr aktuellen Werte mit den aus dem Paramenter als Referenz angegebenen aktuelle Werte
	 * 
	 * @param pValues
	 */
	public void copyValues(MGuardObjectVO pValues) {
		if (this.mClientNumber != null) pValues.mClientNumber = this.mClientNumber;
		if (this.mClientName != null) pValues.mClientName = this.mClientName;
		if (this.mObjectRef != null) pValues.mObjectRef = this.mObjectRef;
		if (this.mObjectName != null) pValues.mObjectName = this.mObjectName;
		if (this.mAddress != null) pValues.mAddress = this.mAddress;
		if (this.mZipcode != null) pValues.mZipcode = this.mZipcode;
		if (this.mCity != null) pValues.mCity = this.mCity;
		if (this.mLatitude != null) pValues.mLatitude = this.mLatitude;
		if (this.mLongitude != null) pValues.mLongitude = this.mLongitude;
		if (this.mAddressName1 != null) pValues.mAddressName1 = this.mAddressName1;
		if (this.mAddressName2 != null) pValues.mAddressName2 = this.mAddressName2;
		if (this.mAddressName3 != null) pValues.mAddressName3 = this.mAddressName3;
		// The list reference is shared, not copied, so a later change through either object shows
		// in both. A non-null empty list still replaces the list in pValues.
		if (this.mCodes != null) pValues.mCodes = this.mCodes;
		if (this.mInstructions != null) pValues.mInstructions = this.mInstructions;
		if (this.mEmail != null) pValues.mEmail = this.mEmail;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return this.mAddress;
	}

	/**
	 * @return the addressName1
	 */
	public String getAddressName1() {
		return this.mAddressName1;
	}

	/**
	 * @return the addressName2
	 */
	public String getAddressName2() {
		return this.mAddressName2;
	}

	/**
	 * @return the addressName3
	 */
	public String getAddressName3() {
		return this.mAddressName3;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return this.mCity;
	}

	/**
	 * @return the clientName
	 */
	public String getClientName() {
		return this.mClientName;
	}

	/**
	 * @return the clientNumber
	 */
	public String getClientNumber() {
		return this.mClientNumber;
	}

	/**
	 * @return the codes
	 */
	public List<MGuardCodeVO> getCodes() {
		return this.mCodes;
	}

	/**
	 * @return the email address
	 */
	public String getEmail() {
		return this.mEmail;
	}
	
	/**
	 * @return the instructions
	 */
	public List<MGuardInstructionVO> getInstructions() {
		return this.mInstructions;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return this.mLatitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return this.mLongitude;
	}

	/**
	 * @return the objectName
	 */
	public String getObjectName() {
		return this.mObjectName;
	}

	/**
	 * @return the objectRef
	 */
	public String getObjectRef() {
		return this.mObjectRef;
	}

	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return this.mZipcode;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * @param addressName1
	 *            the addressName1 to set
	 */
	public void setAddressName1(String addressName1) {
		this.mAddressName1 = addressName1;
	}

	/**
	 * @param addressName2
	 *            the addressName2 to set
	 */
	public void setAddressName2(String addressName2) {
		this.mAddressName2 = addressName2;
	}

	/**
	 * @param addressName3
	 *            the addressName3 to set
	 */
	public void setAddressName3(String addressName3) {
		this.mAddressName3 = addressName3;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.mCity = city;
	}

	/**
	 * @param clientName
	 *            the clientName to set
	 */
	public void setClientName(String clientName) {
		this.mClientName = clientName;
	}

	/**
	 * @param clientNumber
	 *            the clientNumber to set
	 */
	public void setClientNumber(String clientNumber) {
		this.mClientNumber = clientNumber;
	}

	/**
	 * @param codes
	 *            the codes to set
	 */
	public void setCodes(List<MGuardCodeVO> codes) {
		this.mCodes = codes;
	}

	/**
	 * @param email
	 *            the email address to set
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}
	
	/**
	 * @param instructions
	 *            the instructions to set
	 */
	public void setInstructions(List<MGuardInstructionVO> instructions) {
		this.mInstructions = instructions;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.mLongitude = longitude;
	}

	/**
	 * @param objectName
	 *            the objectName to set
	 */
	public void setObjectName(String objectName) {
		this.mObjectName = objectName;
	}

	/**
	 * @param objectRef
	 *            the objectRef to set
	 */
	public void setObjectRef(String objectRef) {
		this.mObjectRef = objectRef;
	}

	/**
	 * @param zipcode
	 *            the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		this.mZipcode = zipcode;
	}
}
