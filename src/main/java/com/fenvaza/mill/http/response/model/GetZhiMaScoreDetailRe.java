package com.fenvaza.mill.http.response.model;

import java.util.List;

/**
 * Zhima score detail: score and its display text, zhimaStatus, updateTime (ms), the proof
 * pictures with their image style suffix, the id-card name and the description text.
 */
public class GetZhiMaScoreDetailRe {
	public String style;
	public String score;
	public String scoreShow;
	public String zhimaStatus;
	public String updateTime;
	public List<String> pics;
	public String id_card_name;
	public String title;
	public String content;

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoreShow() {
		return scoreShow;
	}

	public void setScoreShow(String scoreShow) {
		this.scoreShow = scoreShow;
	}

	public String getZhimaStatus() {
		return zhimaStatus;
	}

	public void setZhimaStatus(String zhimaStatus) {
		this.zhimaStatus = zhimaStatus;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public String getId_card_name() {
		return id_card_name;
	}

	public void setId_card_name(String id_card_name) {
		this.id_card_name = id_card_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
