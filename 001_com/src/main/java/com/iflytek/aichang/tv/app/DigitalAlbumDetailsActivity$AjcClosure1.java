package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.model.MusicAlbum;

import org.aspectj.runtime.internal.AroundClosure;

public class DigitalAlbumDetailsActivity$AjcClosure1 extends AroundClosure
{
  public DigitalAlbumDetailsActivity$AjcClosure1(Object[] state)
  {
    super(state);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The indexes follow the array built in onCreate. The join point at index 3 is not read here.
    DigitalAlbumDetailsActivity.loadAlbum((DigitalAlbumDetailsActivity)state[0], (MusicAlbum)state[1], (String)state[2]);
    return null;
  }
}
