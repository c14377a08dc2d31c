/*
 * Shows one image full screen in a PictureViewer, with a title and a control bar that a tap on the
 * picture shows or hides. onCreate takes the "index" extra, wraps it by the image count, then
 * loads that image and its name with the extension stripped. The zoom buttons scale the view in
 * steps of 0.125. Save and set-wallpaper each open a progress dialog that cannot be cancelled and
 * hand the bitmap to an ImageSaveThread, with a ResultHandler built on that dialog. The activity
 * owns the bitmap and recycles it in onDestroy.
 */
package com.evdelor.product.rainbow004;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdelor.project.widget.PictureViewer;

import java.io.File;

import unnamed.ResultHandler;
import unnamed.ImageSaveThread;
import unnamed.AssetImages;
import unnamed.ImageUtils;

public class ViewerActivity extends Activity
    implements View.OnClickListener
{
    private View homepageButton;
    private View backButton;
    
    private PictureViewer pictureViewer;
    private TextView titleView;
    private View controlView;
    
    private View saveFileButton;
    private View setWallpaperButton;
    private View zoomInButton;
    private View zoomOutButton;
    
    private String pictureName;
    private Bitmap bitmap;
    
    private ProgressDialog progressDialog;
    private Handler handler;
    
    /**
     * Cuts the name at its last dot: "photo.1.jpg" gives "photo.1", a name with no dot is returned
     * whole, and ".jpg" gives an empty string.
     */
    private String stripExtension(String name)
    {
	String result;
	int index = name.lastIndexOf('.');
	if( index < 0 ) {
	    result = name;
	} else {
	    result = name.substring(0, index);
	}
	return result;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v)
    {
	if( v == homepageButton ) {
	    ImageUtils.openUrl(this, "http://www.gallery.example");
	} else if( v == backButton ) {
	    finish();
	} else if( v == pictureViewer ) {
	    // Each tap on the picture flips the control bar between shown and gone.
	    int visibility = controlView.getVisibility() == View.GONE ?
		View.VISIBLE : View.GONE;
	    controlView.setVisibility(visibility);
	} else if( v == setWallpaperButton ) {
	    setWallpaper();
	} else if( v == saveFileButton ) {
	    saveFile();
	} else if( v == zoomOutButton ) {
	    pictureViewer.zoomOut(0.125f);
	} else if( v == zoomInButton ) {
	    pictureViewer.zoomIn(0.125f);
	}
    }

    private void setWallpaper()
    {
	progressDialog = new ProgressDialog(this);
	// Each request creates its own dialog and its own handler, and the handler is built with that
	// dialog.
	handler = new ResultHandler(this, progressDialog);
	// The dialog cannot be dismissed with back while the work runs.
	progressDialog.setCancelable(false);
	progressDialog.setMessage(getString(R.string.set_wallpaper_process));
	progressDialog.show();
	new ImageSaveThread(this, handler).startWallpaperSet(bitmap);
    }
    
    /**
     * @return the app name joined with the last part of the package name
     */
    private String getFolderName()
    {
	String folderName = this.getPackageName();
	// The package "com.evdelor.product.rainbow004" yields app_name + "_rainbow004". A package
	// without dots is used whole.
	int index = folderName.lastIndexOf('.');
	if( index >= 0 ) {
	    folderName = folderName.substring(index + 1);
	}
	return getResources().getString(R.string.app_name) + '_' + folderName;
    }
    
    public void saveFile()
    {
	// Saving only goes ahead while external storage is mounted; otherwise a toast explains why.
	if( !Environment.getExternalStorageState().equalsIgnoreCase
		(Environment.MEDIA_MOUNTED) ) {
	    Toast.makeText(this, R.string.save_file_sd_card, Toast.LENGTH_LONG).show();
	} else {
	    progressDialog = new ProgressDialog(this);
	    handler = new ResultHandler(this, progressDialog);
	    progressDialog.setCancelable(false);
	    progressDialog.setMessage(getString(R.string.save_file_process));
	    progressDialog.show();
	    
	    // The path is built as external root / company string / folder name / picture name +
	    // ".jpg", for example root/company/appname_rainbow004/sunset.jpg.
	    String filePathName = Environment.getExternalStorageDirectory().getAbsolutePath() +
		File.separatorChar + getResources().getString(R.string.company) +
		File.separatorChar + getFolderName() +
		File.separatorChar + pictureName + ".jpg";
	    new ImageSaveThread(this, handler).startSave(bitmap, filePathName);
	}
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.page_viewer);
	
	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.viewer_layout);
	// The layout's placeholder is replaced by a PictureViewer at the same child index, so the
	// FrameLayout keeps its stacking order, and it takes the same id so that the lookup below
	// finds the new view.
	for( int index = 0; index < frameLayout.getChildCount(); index++ ) {
	    View view = frameLayout.getChildAt(index);
	    if( view.getId() == R.id.image_viewer ) {
		frameLayout.removeViewAt(index);
		pictureViewer = new PictureViewer(this);
		pictureViewer.setId(R.id.image_viewer);
		frameLayout.addView(pictureViewer, index,
			new ViewGroup.LayoutParams
			    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    }
	}
	pictureViewer = (PictureViewer) findViewById(R.id.image_viewer);
	pictureViewer.setOnClickListener(this);
	controlView = findViewById(R.id.control_viewer);
	// The control bar starts visible.
	controlView.setVisibility(View.VISIBLE);
	
	homepageButton = findViewById(R.id.goto_hdmn8);
	homepageButton.setOnClickListener(this);
	backButton = findViewById(R.id.viewer_back);
	backButton.setOnClickListener(this);
	titleView = (TextView) findViewById(R.id.viewer_title);
	
	setWallpaperButton = findViewById(R.id.set_wallpaper);
	setWallpaperButton.setOnClickListener(this);
	saveFileButton = findViewById(R.id.save_file);
	saveFileButton.setOnClickListener(this);
	zoomOutButton = findViewById(R.id.zoom_out);
	zoomOutButton.setOnClickListener(this);
	zoomInButton = findViewById(R.id.zoom_in);
	zoomInButton.setOnClickListener(this);
	
	// The incoming index is wrapped onto the image list; a gallery position of 23 with 20 images
	// loads image 3.
	int index = getIntent().getIntExtra("index", 0) %
		AssetImages.getInstance().getImageCount();
	pictureName = stripExtension(AssetImages.getInstance().getImageName(index));
	bitmap = AssetImages.getInstance().loadGalleryImage(this, index);
	titleView.setText(pictureName);
	pictureViewer.setImageBitmap(bitmap);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override protected void onDestroy()
    {
	// The bitmap belongs only to this activity, so it is recycled here and the field is cleared.
	bitmap.recycle();
	bitmap = null;
	super.onDestroy();
    }
}
