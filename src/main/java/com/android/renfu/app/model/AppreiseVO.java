/*
 * Plain holder for one points record: seller name, points project, score, time, the seller name
 * tied to the points, and a year-month value. All six are strings with no defaults, so each getter
 * returns null until its setter runs. Score, time and year-month are never parsed or checked.
 */
package com.android.renfu.app.model;

public class AppreiseVO{
	private String sellerName;
	private String pointsProject;
	private String pointsScore;
	private String pointsTime;
	private String pointsSellerName;
	private String yearMonth;
	
	
	public String getYearMonth() {
		return yearMonth;
	}
	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public String getPointsProject() {
		return pointsProject;
	}
	public void setPointsProject(String pointsProject) {
		this.pointsProject = pointsProject;
	}
	public String getPointsScore() {
		return pointsScore;
	}
	public void setPointsScore(String pointsScore) {
		this.pointsScore = pointsScore;
	}
	public String getPointsTime() {
		return pointsTime;
	}
	public void setPointsTime(String pointsTime) {
		this.pointsTime = pointsTime;
	}
	public String getPointsSellerName() {
		return pointsSellerName;
	}
	public void setPointsSellerName(String pointsSellerName) {
		this.pointsSellerName = pointsSellerName;
	}

}
