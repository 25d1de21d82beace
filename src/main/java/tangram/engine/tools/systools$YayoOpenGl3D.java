package tangram.engine.tools;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Requests an OpenGL ES 2.0 context and feeds touch input into the static slot arrays of systools.
 */
public class systools$YayoOpenGl3D extends GLSurfaceView {  
	
	public systools$YayoOpenGl3D(Context context) {
		super(context);
		this.setEGLContextClientVersion(2);
	}

	@Override  
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  
        InputConnection connection = new ImeInputConnection(this,this);  
        return connection;  
    }  

	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		final int action=event.getAction();
		final int action2=action&MotionEvent.ACTION_MASK;
		int pointmax=event.getPointerCount();
		int mwltimenum=10;
		if(PayManager.paying)
			return true;
		
		if(pointmax>mwltimenum)
			pointmax=mwltimenum;
		for(int i=0;i<pointmax;i++){
			final int x=(int) event.getX(i);
			final int y=(int) event.getY(i);
			final int pointid=event.getPointerId(i);
			switch (action2) {
	            // 屏幕初次触摸
			    case MotionEvent.ACTION_DOWN:  
			    case MotionEvent.ACTION_POINTER_DOWN: 
			    	if(i==event.getActionIndex()&&systools.mdx[i]==-1){
			    		systools.mdx[i]=x;
			    		systools.mdy[i]=y;
			    		systools.mouseID[i]=pointid;
			    	}
			        break; 
            // 离开屏幕
	        case MotionEvent.ACTION_UP:  
	        case MotionEvent.ACTION_POINTER_UP:    
		    	if(i==event.getActionIndex()&&systools.mux[i]==-1){
		    		systools.mux[i]=x;
		    		systools.muy[i]=y;
		    		systools.mouseID[i]=pointid;
		    	}
	        	break; 
            // 触摸移动
	        case MotionEvent.ACTION_MOVE:
		    	if(systools.mmx[i]==-1){
		    		systools.mmx[i]=x;
		    		systools.mmy[i]=y;
		    		systools.mouseID[i]=pointid;
		    	}
	        	break;
			}
		}

        return true;
	}
}
