/*
 * Base for handlers of decode output. It keeps the scan controller and the host activity for
 * subclasses, and offers overridable switches for the success animation, the success sound and a
 * pre-decode hook. Handling a result and handling a failure are left to subclasses.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import androidx.fragment.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public abstract class KakaLibAbsDecodeResultProcesser {
	private KakaLibScanController scanController;
	private FragmentActivity fragmentActivity;
	
	public KakaLibAbsDecodeResultProcesser(KakaLibScanController scanController,  FragmentActivity fragmentActivity) {
		super();
		this.scanController = scanController;
		this.fragmentActivity = fragmentActivity;
	}

	public KakaLibScanController getScanController() {
		return scanController;
	}

	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}

	public FragmentActivity getFragmentActivity() {
		return fragmentActivity;
	}

	public void setFragmentActivity(FragmentActivity fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
	}


    /**
     * By default the animation and sound are on, and decodePrepare does nothing and returns false
     * until a subclass overrides it.
     */
    public boolean needShowDecodeSuccessAnimation(){
    	return true;
    }
    
    public boolean needPlayDecodeSuccessSound() {
    	return true;
    }
    
    public boolean decodePrepare() {
        return false;
    }
    
    /**
     * 特征结果的业务处理
     *
     * @param decodeResult
     * @param imageWrapper
     */
    public abstract <T>  boolean handleDecodeResult(T decodeResult, KakaLibImageWrapper imageWrapper);
    
	public abstract boolean decodeFailed(Throwable ex);

}
