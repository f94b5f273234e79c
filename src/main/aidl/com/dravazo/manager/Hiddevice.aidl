package com.dravazo.manager;

parcelable Hiddevice;
