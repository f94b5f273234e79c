/*
 * Thin wrappers around Gson for converting objects to JSON and back; the static helpers print any
 * exception and return null when Gson fails.
 */
package com.jalroria.aios.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JsonImp {

	public JsonImp() {
	}
	/**
	 * Serializes this instance, so the fields of a subclass are written too.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	public static <T>T toObject(String json,Class <T> c) {
		try {
		Gson gson = new Gson();
		T p = gson.fromJson(json, c);
		return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * t can carry generic details, such as a list's element type, that a Class cannot.
	 */
	public static <T>T toList(String json,Type t) {
		try {
		Gson gson = new Gson();
		T p = gson.fromJson(json, t);
		return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public static <T>LinkedList<T> toLinkList(String json,Class <T> c){
		try {
		// Builds LinkedList<c> as a runtime type so Gson creates elements of c rather than generic
		// maps.
		Type listType = TypeToken.getParameterized(LinkedList.class, c).getType();
		Gson gson = new Gson();
		LinkedList<T> p = gson.fromJson(json, listType);
		
		
		return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
	}
	
	public static String toJson(Object src,Type t) {
		try {
		Gson gson = new Gson();
		return gson.toJson(src, t);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
