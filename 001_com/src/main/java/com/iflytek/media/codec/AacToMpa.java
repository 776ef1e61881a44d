/*
 * Wraps a raw AAC stream in an MP4 container: the source file becomes the one track of a Movie,
 * DefaultMp4Builder turns that into a box tree, and the tree is written through a file channel to
 * the target path.
 */
package com.iflytek.media.codec;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AacToMpa {
	
public static  void convert(String path,String target) throws IOException{
	    Movie aac = new Movie();
		FileDataSourceImpl source = new FileDataSourceImpl(path);
		try {
			aac.addTrack(new AACTrackImpl(source));
			Container out=new DefaultMp4Builder().build(aac);
			// Nested finally blocks close the output stream first and then the source, so both
			// close even when building or writing throws.
			FileOutputStream fos = new FileOutputStream(target);
			try {
				FileChannel   fc=fos.getChannel();
				out.writeContainer(fc);
			} finally {
				fos.close();
			}
		} finally {
			source.close();
		}
	}
}
