/*
 * Holds one sentence's evaluated text and its pitch score as strings.
 */
package com.iflytek.challenge.oneevaluation;

/**
 * 评分结果实体
 */
public class ScoreEntity {
	
	/**
	 * 该句评估测试的文字
	 */
	public String mSentence;
	
	public String mPitchScore;
}
