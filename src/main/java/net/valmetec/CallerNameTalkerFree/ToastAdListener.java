package net.valmetec.CallerNameTalkerFree;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener
{
  private Context mContext;

  public ToastAdListener(Context paramContext)
  {
    this.mContext = paramContext;
  }

  public void onAdClosed()
  {
  }

  /**
   * Every error code falls through to nothing, so failed loads are ignored.
   */
  public void onAdFailedToLoad(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
    case 1:
    case 2:
    case 3:
    }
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
