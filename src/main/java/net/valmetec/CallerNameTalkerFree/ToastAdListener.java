/*
 * Listens for ad events with callbacks that all do nothing. It only keeps the context passed to
 * its constructor.
 */
package net.valmetec.CallerNameTalkerFree;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener
{
  private Context mContext;

  public ToastAdListener(Context context)
  {
    this.mContext = context;
  }

  public void onAdClosed()
  {
  }

  /**
   * Failed loads are ignored, whatever the error code.
   */
  public void onAdFailedToLoad(int errorCode)
  {
  }

  public void onAdLeftApplication()
  {
  }

  public void onAdLoaded()
  {
  }

  public void onAdOpened()
  {
  }
}
