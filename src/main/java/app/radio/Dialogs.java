package app.radio;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belmerix.radio.mgr.RadioSvc;

public class Dialogs 
{
	public static void showAlert(String title, String message)
	{	
		// Needs a live main activity; the OK button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(RadioSvc.mainActivity); 
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
			}
		});
		
		builder.setTitle(title); 
		builder.setMessage(message);
		
		AlertDialog dlg = builder.create();
		dlg.show();
	}
}
