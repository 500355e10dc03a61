/*
 * Groups a car with two separate lists of per-day stop records, old and new, plus an expected
 * integration value; it holds data only.
 */
package cn.peldalio.yuxianbao.vo;

import java.util.ArrayList;

public class CarStopData {

	private Car car;
	/**
	 * Both lists start null and are only filled through the setters, so readers must allow for
	 * null.
	 */
	private ArrayList<CarStopDay> oldstopdays;
	private ArrayList<CarStopDay> newstopdays;
	private ExpectedIntegration expectedintegration;


	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public ArrayList<CarStopDay> getOldstopdays() {
		return oldstopdays;
	}

	public void setOldstopdays(ArrayList<CarStopDay> oldstopdays) {
		this.oldstopdays = oldstopdays;
	}

	public ArrayList<CarStopDay> getNewstopdays() {
		return newstopdays;
	}

	public void setNewstopdays(ArrayList<CarStopDay> newstopdays) {
		this.newstopdays = newstopdays;
	}



	public ExpectedIntegration getExpectedintegration() {
		return expectedintegration;
	}

	public void setExpectedintegration(ExpectedIntegration expectedintegration) {
		this.expectedintegration = expectedintegration;
	}
}
