package com.drararo.snowplum.sprite2;

/**
 * 
 * <p>标题: DoneListener</p>
 * <p>描述: 图片像素全部提取完毕时回调</p>
 */
public interface DoneListener {
	/**
	 * WipeScene calls this once, after the last column is revealed. The source bitmap is released
	 * right after it returns.
	 */
	public void onDone();
}
