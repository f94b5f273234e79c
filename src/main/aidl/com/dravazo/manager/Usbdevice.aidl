package com.dravazo.manager;

parcelable Usbdevice;
