package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.model.MusicAlbum;

import org.aspectj.a.a.a_2;

public class DigitalAlbumDetailsActivity$AjcClosure1 extends a_2
{
  public DigitalAlbumDetailsActivity$AjcClosure1(Object[] state)
  {
    super(state);
  }
  
  public Object a()
  {
    Object[] state = this.a;
    // The indexes follow the array built in onCreate. The join point at index 3 is not read here.
    DigitalAlbumDetailsActivity.loadAlbum((DigitalAlbumDetailsActivity)state[0], (MusicAlbum)state[1], (String)state[2]);
    return null;
  }
}
