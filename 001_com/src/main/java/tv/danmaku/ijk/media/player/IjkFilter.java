/*
 * Callback set with lifecycle hooks, size changes, per-frame drawing with an int texture, and
 * vertex and texture-coordinate arrays.
 */
package tv.danmaku.ijk.media.player;

/**
 * 滤镜接口
 */
public interface IjkFilter {
	
	void onCreated();

	void onSizeChanged(int w, int h);
	
	void onDrawFrame(int texture);
	
	void onRelease();
	
	void onGetVertices(float[] vertices);

	void onGetTexcoords(float[] texcoords);

}
