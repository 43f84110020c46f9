/*
 * Holds one page of form lookup results, parsed from JSON: a read-only flag, a row count, the rows
 * and the header columns. The search subclasses reuse it as is. The parcel carries the rows, the
 * flag and the count in that order; the header columns are not part of it.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.formlookup.FormLookupHeaderColumnVO;
import eu.dorrivik.service2.model.form.formlookup.FormLookupRowVO;

import java.util.ArrayList;
import java.util.List;

public class MguardLiteGetFormLookupResponse extends AppRestResult {

	public static final Parcelable.Creator<MguardLiteGetFormLookupResponse> CREATOR = new Parcelable.Creator<MguardLiteGetFormLookupResponse>() {
		public MguardLiteGetFormLookupResponse createFromParcel(Parcel in) {
			return new MguardLiteGetFormLookupResponse(in);
		}

		public MguardLiteGetFormLookupResponse[] newArray(int size) {
			return new MguardLiteGetFormLookupResponse[size];
		}
	};

	@SerializedName("IsReadOnly")
	public boolean mIsReadOnly;
	@SerializedName("NumRows")
	public int mNumRows;
	@SerializedName("Rows")
	public List<FormLookupRowVO> mRows = new ArrayList<FormLookupRowVO>();
	@SerializedName("HeaderColumns")
	public List<FormLookupHeaderColumnVO> mHeaderColumns = new ArrayList<FormLookupHeaderColumnVO>();

	public MguardLiteGetFormLookupResponse() {
	}

	public MguardLiteGetFormLookupResponse(Parcel in) {

		// A fresh list is needed because readList adds to the list it is given.
		mRows = new ArrayList<FormLookupRowVO>();
		in.readList(mRows, FormLookupRowVO.class.getClassLoader());

		// The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel; any
		// nonzero byte reads as true.
		mIsReadOnly = in.readByte() != 0;
		mNumRows = in.readInt();
	}

	public List<FormLookupHeaderColumnVO> getHeaderColumns() {
		return mHeaderColumns;
	}

	public boolean getIsReadOnly() {
		return mIsReadOnly;
	}

	public int getNumRows() {
		return mNumRows;
	}

	public List<FormLookupRowVO> getRows() {
		return mRows;
	}

	public void setHeaderColumns(List<FormLookupHeaderColumnVO> headerColumns) {
		mHeaderColumns = headerColumns;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		mIsReadOnly = isReadOnly;
	}

	public void setNumRows(int numRows) {
		mNumRows = numRows;
	}

	public void setRows(List<FormLookupRowVO> rows) {
		mRows = rows;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(mRows);
		dest.writeByte((byte)(mIsReadOnly ? 1 : 0));
		dest.writeInt(mNumRows);
	}

}
