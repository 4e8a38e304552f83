/*
 * Wraps a list of TVMovie; the constructor starts it empty, and setMovies replaces the list
 * reference.
 */
package com.unicom.wotv.bean;

import java.util.ArrayList;

public class TVMoviePage {

	private ArrayList<TVMovie> movies;

	public TVMoviePage(){
		movies = new ArrayList<TVMovie>();
	}
	
	public ArrayList<TVMovie> getMovies() {
		return movies;
	}

	public void setMovies(ArrayList<TVMovie> movies) {
		this.movies = movies;
	}
}
