/*
 * Callback interface through which Utils reports sharing, consent dialog, gallery saving and
 * permission-check results back to the caller.
 */
package com.tortanix.core;

public interface UtilsListener {
	public void onShareResult(String result);
	public void onGdprAgree();
	public void onGdprCancel();
	public void onOpenGdprUrl();
	public void onSucceedInSharingFbm();
	public void onCancelShareFbm();
	public void onFailedToShareFbm(String msg);
	public void onSucceedInSavingToGallery(boolean isImage);
	public void onFailedToSaveToGallery(boolean isImage);
	public void onSucceedInGrantingPermissionToGallery();
	public void onFailedToGrantPermissionToGallery();

	/**
	 * action tells a status read from a request; status is the permission status string.
	 */
	public void onCheckPermission(int action, int permissionType, String status);
}
