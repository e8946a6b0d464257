/*
 * Forwards each candidate point that the ZXing decoder reports during a scan to the camera
 * aperture view, so the view can draw it on screen.
 */
package com.yt.ytshop.moudle.qrcode.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 这个类使用扫描过程中产生的结果来反馈到屏幕的扫框显示中
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final CameraApertureView viewfinderView;

  public ViewfinderResultPointCallback(CameraApertureView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
