/*
 * Serializable holder for one venue booking's choices, filled through setters and read back
 * through getters; it does no checking or computing. Serializing it also serializes stadiumEntity
 * and every element of mDataList, so those types must be Serializable too, or writing the object
 * throws NotSerializableException.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 场馆预订订单(选场次后传给确认页和支付页)
 */
public class CgOrderBadmiton implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A plain int that is 0 until set; nothing ties it to the size of mDataList.
	 */
	private int mCount;
	private boolean mIsMember;
	/**
	 * Stored exactly as given; this class does not compare any balance with the price to work it
	 * out.
	 */
	private boolean inSuffBalance;
	private String memberCardType;
	private String useMember;
	private StadiumEntity stadiumEntity;
	/**
	 * The setter stores the caller's list without copying it, so later changes to that list show
	 * here.
	 */
	private List<Resp8501625> mDataList;
	/**
	 * The price is kept as text and has to be parsed before any arithmetic.
	 */
	private String mPrice;
	private String mSportsCatName;
	/**
	 * mSportCatId and mGroudType have setters but no getters, so nothing in this class reads them
	 * back.
	 */
	private String mSportCatId;
	private String mSportTypeId;
	private String mGroudType;
	private String mGroudTypeId;
	/**
	 * mDate, mWeek and mWorkDate are separate strings, and setting one does not update the others.
	 */
	private String mDate;
	private String mWeek;
	private String mPhone;
	private String mWorkidstr;
	private String mWorkDate;

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public boolean ismIsMember() {
		return mIsMember;
	}

	public void setmIsMember(boolean mIsMember) {
		this.mIsMember = mIsMember;
	}

	public boolean isInSuffBalance() {
		return inSuffBalance;
	}

	public void setInSuffBalance(boolean inSuffBalance) {
		this.inSuffBalance = inSuffBalance;
	}

	public String getMemberCardType() {
		return memberCardType;
	}

	public void setMemberCardType(String memberCardType) {
		this.memberCardType = memberCardType;
	}

	/**
	 * Nothing sets this, so it is always null.
	 */
	public String getUseMember() {
		return useMember;
	}

	public StadiumEntity getStadiumEntity() {
		return stadiumEntity;
	}

	public void setStadiumEntity(StadiumEntity stadiumEntity) {
		this.stadiumEntity = stadiumEntity;
	}

	public List<Resp8501625> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<Resp8501625> mDataList) {
		this.mDataList = mDataList;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getmSportsCatName() {
		return mSportsCatName;
	}

	public void setmSportsCatName(String mSportsCatName) {
		this.mSportsCatName = mSportsCatName;
	}

	public void setmSportCatId(String mSportCatId) {
		this.mSportCatId = mSportCatId;
	}

	public String getmSportTypeId() {
		return mSportTypeId;
	}

	public void setmSportTypeId(String mSportTypeId) {
		this.mSportTypeId = mSportTypeId;
	}

	public void setmGroudType(String mGroudType) {
		this.mGroudType = mGroudType;
	}

	public String getmGroudTypeId() {
		return mGroudTypeId;
	}

	public void setmGroudTypeId(String mGroudTypeId) {
		this.mGroudTypeId = mGroudTypeId;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmWeek() {
		return mWeek;
	}

	public void setmWeek(String mWeek) {
		this.mWeek = mWeek;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmWorkidstr() {
		return mWorkidstr;
	}

	public void setmWorkidstr(String mWorkidstr) {
		this.mWorkidstr = mWorkidstr;
	}

	public String getmWorkDate() {
		return mWorkDate;
	}

	public void setmWorkDate(String mWorkDate) {
		this.mWorkDate = mWorkDate;
	}
}
