/*
 * Helpers for the settings screens. They look up a contact name for a phone number, build a share
 * dialog, a no-alert schedule dialog, an app-disabled notice and a pro-app offer, start a circle
 * animation, format the current time and list the main feature tiles. Each dialog method builds
 * its own Dialog from a layout, wires click listeners that dismiss it, and then shows it. The
 * schedule dialog is the only one that keeps state: it reads and writes start and end times
 * through SettingsSharedPreferences as "hour:minute" strings.
 */
package net.valmetec.CallerNameTalkerFree.Settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.valmetec.CallerNameTalkerFree.MainfeatureEnt;
import net.valmetec.CallerNameTalkerFree.R;
import net.valmetec.CallerNameTalkerFree.Utilites.Common;
import net.valmetec.CallerNameTalkerFree.callannouncer.CallAnnouncerSettingsSharedPreferences;

public class Setting
{

	public final String Ebrima = "ebrima.ttf";

	/**
	 * Resolves the display name for a number through the PhoneLookup filter URI. The number is
	 * encoded as one path segment, so characters such as '+' or spaces survive. The result is ""
	 * when no row matches.
	 */
	@SuppressWarnings("ucd")
	public String getContactName(final String phoneNumber, Context context)
	{
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] projection = new String[] {
		ContactsContract.PhoneLookup.DISPLAY_NAME
		};

		String contactName = "";
		// A null cursor, as when no phone book answers, reads as no contact; the cursor is closed
		// once read.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		// When several contacts share the number, only the first row the provider returns is used.
		if (cursor != null && cursor.moveToFirst())
		{
			contactName = cursor.getString(0);
		}
		if (cursor != null) cursor.close();
		return contactName;
	}

	/**
	 * Shows a four-channel share dialog. Each channel's click first dismisses the dialog and then
	 * hands a share text or link to another app, and Cancel only dismisses it.
	 */
	@SuppressWarnings("deprecation")
	public void TellaFriendDialog(final Context con)
	{

		final Dialog dialog = new Dialog(con, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.tell_a_friend_dialog);
		dialog.setCancelable(true);

		ImageView email = (ImageView)dialog.findViewById(R.id.ivemail);
		ImageView facebook = (ImageView)dialog.findViewById(R.id.ivfacebook);
		ImageView twitter = (ImageView)dialog.findViewById(R.id.ivtwitter);
		ImageView google = (ImageView)dialog.findViewById(R.id.ivgoogle);

		email.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] {
								"",});
					i.putExtra(Intent.EXTRA_SUBJECT, "Download this wonderful call and SMS announcing app");
					i.putExtra(Intent.EXTRA_TEXT,
						"Hey, I am using this wonderful app that announces the caller’s name and reads out your SMS messages for you. \n\n" +
						"Download Caller Name Talker Free and see for yourself how amazing this app is." +
						"Download" +
						" Caller Name Talker Free by clicking here: https://goo.gl/yn6pKw");
					// No app may handle ACTION_SEND. In that case the failure is ignored, and
					// since the dialog is already dismissed, nothing stays on screen.
					try
					{
						con.startActivity(Intent.createChooser(i, "Tell A Friend via email..."));
					}
					catch (ActivityNotFoundException ex)
					{

					}
				}
			});
		facebook.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// The shared address is the store page built from Common.AppPackageName, so it
					// follows whatever package name Common holds.
					Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=" + Common.AppPackageName));
					con.startActivity(intent);
				}
			});
		twitter.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// The tweet text travels in the query string of the intent URL, and the
					// receiving app or browser reads it from there.
					Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://twitter.com/intent/tweet?text=Check out this great Caller Name Talker Free app, it announces the caller’s name and reads your SMS for you. https://goo.gl/yn6pKw"));
					con.startActivity(intent);
				}
			});
		google.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// Shares the same store page link as the Facebook option, only through a
					// different sharer URL.
					Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://plus.google.com/share?url=https://play.google.com/store/apps/details?id=" + Common.AppPackageName));
					con.startActivity(intent);
				}
			});

		ImageButton Cancel = (ImageButton) dialog.findViewById(R.id.btnDialogCancel);

		Cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

		dialog.show();
	}

	/**
	 * Loads the circle animation resource as an Animation and starts it on the given view. The
	 * view must already be attached for the animation to be seen.
	 */
	public void StartAnimation(ImageView iv, Context context)
	{
		Animation animation = AnimationUtils.loadAnimation(context, R.drawable.circle_animation);
		iv.startAnimation(animation);
	}

	/**
	 * Lets the user pick a no-alert start and end time, with the pickers prefilled from saved
	 * values when present. OK saves both times, turns the schedule on and shows the checkbox as
	 * ticked. Cancel changes nothing.
	 */
	@SuppressWarnings("deprecation")
	public void NoAlertSechudleDialog(final Context context,  final CheckBox cb_alert_schedule)
	{
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.noalertscheuledialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final TimePicker tpStartTime = (TimePicker) dialog.findViewById(R.id.tpStartTime);
		final TimePicker tpEndTime = (TimePicker) dialog.findViewById(R.id.tpEndTime);
		final SettingsSharedPreferences settingsSharedPreferences = SettingsSharedPreferences.getInstance(context);
		
		// Both pickers show 24-hour time, matching the hour values written into the stored strings
		// below.
		tpEndTime.setIs24HourView(true);
		tpStartTime.setIs24HourView(true);
		
		if (settingsSharedPreferences.GetNoAlertStartTime() != "")
		{
			// A saved time has the form "hour:minute", so "22:30" splits into hour 22 and minute
			// 30. Index 1 must exist, so the string needs its colon.
			String[] startTime = settingsSharedPreferences.GetNoAlertStartTime().split(":"); 
			tpStartTime.setCurrentHour(Integer.parseInt(startTime[0]));
			tpStartTime.setCurrentMinute(Integer.parseInt(startTime[1]));
		}
		if (settingsSharedPreferences.GetNoAlertEndTime() != "")
		{
			String[] endTime = settingsSharedPreferences.GetNoAlertEndTime().split(":"); 
			tpEndTime.setCurrentHour(Integer.parseInt(endTime[0]));
			tpEndTime.setCurrentMinute(Integer.parseInt(endTime[1]));
		}
		final LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		final LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hour and minute are joined without zero padding, so 7:05 is stored as "7:5".
					// The split and parseInt in the prefill step read this back as 7 and 5.
					String startTime = new StringBuilder().append(tpStartTime.getCurrentHour().toString()).append(":").append(tpStartTime.getCurrentMinute().toString()).toString();  
					String endTime = new StringBuilder().append(tpEndTime.getCurrentHour().toString()).append(":").append(tpEndTime.getCurrentMinute().toString()).toString();  
					// Enabling the schedule and ticking the checkbox happen only here on OK. The
					// checkbox is given the ticked drawable directly rather than having its
					// checked state changed.
					settingsSharedPreferences.SetIsNoAlertSchedule(true);
					cb_alert_schedule.setButtonDrawable(R.drawable.check_box_click);
					settingsSharedPreferences.SetNoAlertStartTime(startTime);
					settingsSharedPreferences.SetNoAlertEndTime(endTime);
					dialog.dismiss();
				}
			});
		btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
		dialog.show();
	}

	public String Gettime()
	{
		// Uses the device's default locale and time zone.
		DateFormat df = new SimpleDateFormat("HH:mm"); 
		// The result is a zero-padded 24-hour "HH:mm", so 7:05 in the morning gives "07:05". This
		// differs from the unpadded "7:5" form the schedule dialog stores.
		String time = df.format(Calendar.getInstance().getTime()); 
		return time;
	}


	// MainFeature Icons
	public ArrayList<MainfeatureEnt> MainFeatureIcons(Context context)
	{
		// Builds four tiles in a fixed order: call announcer, SMS announcer, general settings and
		// diagnostics. Each tile pairs an icon resource with a label read from string resources,
		// so the labels follow the device language.
		ArrayList<MainfeatureEnt> mainfeatureEntList = new ArrayList<MainfeatureEnt>();
		MainfeatureEnt mainfeatureEnt = new MainfeatureEnt();
		mainfeatureEnt.set_appIconId(R.drawable.call_settings);
		mainfeatureEnt.set_appName(context.getResources().getString(R.string.lbl_call_announcer));
		mainfeatureEntList.add(mainfeatureEnt);

		MainfeatureEnt mainfeatureEnt1 = new MainfeatureEnt();
		mainfeatureEnt1.set_appIconId(R.drawable.sms_settings);
		mainfeatureEnt1.set_appName(context.getResources().getString(R.string.lbl_sms_annoucner));
		mainfeatureEntList.add(mainfeatureEnt1);

		MainfeatureEnt mainfeatureEnt2 = new MainfeatureEnt();
		mainfeatureEnt2.set_appIconId(R.drawable.general_settings);
		mainfeatureEnt2.set_appName(context.getResources().getString(R.string.lbl_general_settings));
		mainfeatureEntList.add(mainfeatureEnt2);


		MainfeatureEnt mainfeatureEnt3 = new MainfeatureEnt();
		mainfeatureEnt3.set_appIconId(R.drawable.diagnostic);
		mainfeatureEnt3.set_appName(context.getResources().getString(R.string.lbl_diagnostic_settings));
		mainfeatureEntList.add(mainfeatureEnt3);

		return mainfeatureEntList;
	}




	/**
	 * Shows a full-width notice whose only button, OK, just dismisses it. Because the dialog is
	 * cancelable, the back key closes it too.
	 */
	@SuppressWarnings("deprecation")
	public void AppDisableDialog(final Context context)
	{
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.appdisable_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		CallAnnouncerSettingsSharedPreferences.getInstance(context);
		final LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);


		btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					dialog.dismiss();
				}
			});
		dialog.show();
	}



	/**
	 * Shows a full-screen offer for the pro app. The back key, the in-layout back button and the
	 * buy area all close it, and the buy area then opens the store page for
	 * Common.ProAppPackageName.
	 */
	public void CallNameTalkerProAdd(final Context con)
	{
		final Dialog dialog = new Dialog(con, R.style.FullScreenDialog);
		dialog.setContentView(R.layout.get_pro_add_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With this listener, back dismisses the dialog and every other key is consumed before the
		// dialog sees it.
		DialogKeyListener dkl = new DialogKeyListener();
		dialog.setOnKeyListener(dkl);
		ImageButton btnBack = (ImageButton) dialog.findViewById(R.id.btnBack);
		LinearLayout Buy = (LinearLayout) dialog.findViewById(R.id.lyGetPro);

		Buy.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// The market: scheme needs a store app installed; without one nothing opens.
					try
					{
						con.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + Common.ProAppPackageName)));
					}
					catch (ActivityNotFoundException ex)
					{

					}
				}
			});
		btnBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

		dialog.show();
	}

}
