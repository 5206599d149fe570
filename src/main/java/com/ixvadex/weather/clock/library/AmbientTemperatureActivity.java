/*
 * Displays live readings from the device's ambient temperature, relative humidity and pressure
 * sensors. onResume fetches the SensorManager and registers one listener per sensor, or shows "not
 * available" for a sensor the device lacks. onPause unregisters all three, so readings arrive only
 * while the screen is in the foreground. Each listener formats its reading as a whole number and
 * writes it into its own TextView. Tapping the tutorial area opens TutorialActivity; tapping the
 * icon closes the screen with the same slide-down animation used for Back.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AmbientTemperatureActivity extends Activity {

	SensorManager mySensorManager;

	TextView textViewAmbientTemperature;
	TextView textViewAmbientPressure;
	TextView textViewAmbientHumidity;

	/**
	 * Last formatted readings as whole-number strings, without units.
	 */
	String textTemperature;
	String textHumidity;
	String textPressure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ambient_temperature_activity);

		textViewAmbientTemperature = (TextView)findViewById(R.id.textViewAmbientTemperature);
		textViewAmbientPressure = (TextView)findViewById(R.id.textViewAmbientPressure);
		textViewAmbientHumidity = (TextView)findViewById(R.id.textViewAmbientHumidity);

		LinearLayout textViewAmbientSensorsTutorial = (LinearLayout)findViewById(R.id.textViewAmbientSensorsTutorial);
		textViewAmbientSensorsTutorial.setOnClickListener(
				new View.OnClickListener() {					

					@Override
					public void onClick(View view) {

						Intent tutorialIntent = 
								new Intent(
										getApplicationContext(), 
										TutorialActivity.class);

						// Starts the tutorial in a new task.
						tutorialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(tutorialIntent);					
					}
				});

		LinearLayout linearLayoutAmbientTemperatureIcon = 
				(LinearLayout) findViewById(R.id.linearLayoutAmbientTemperatureIcon);

		linearLayoutAmbientTemperatureIcon.setOnClickListener(
				new View.OnClickListener() {				

					@Override
					public void onClick(View view) {
						// Finishes first and then overrides the transition, matching onBackPressed
						// so both exits animate the same way.
						AmbientTemperatureActivity.this.finish();
						overridePendingTransition(
								R.anim.push_down_in, 
								R.anim.push_down_out);	
					}
				});

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();

		overridePendingTransition(
				R.anim.push_down_in, 
				R.anim.push_down_out);
	}

	@Override protected void onResume() 
	{        
		// Fetched again on every resume; onPause relies on this reference to unregister the
		// listeners.
		mySensorManager =(SensorManager) getSystemService(Context.SENSOR_SERVICE);

		setAmbientTemperature();
		setAmbientHumidity();
		setAmbientPressure();

		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		// Any failure while unregistering is printed and does not stop super.onPause from running.
		try
		{
			mySensorManager.unregisterListener(
					AmbientTemperatureSensorListener);
			mySensorManager.unregisterListener(
					AmbientHumiditySensorListener);
			mySensorManager.unregisterListener(
					AmbientPressureSensorListener);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.onPause();
	}

	private final SensorEventListener AmbientTemperatureSensorListener
	= new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor,
				int accuracy) {			
			//empty
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			// Ignores events from any other sensor type; this listener is registered only for
			// ambient temperature.
			if(!(event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE))
			{
				return ;
			}

			String unit;

			// Metric keeps the Celsius value, and the int cast truncates toward zero, so -3.7
			// shows as -3. Otherwise 21.5 becomes 1.8*21.5+32 = 70.7, shown as 70 °F.
			if(Constants.isUseMetricEnabled(AmbientTemperatureActivity.this))
			{
				textTemperature = ((int)event.values[0])+"";
				unit = "\u00b0C";
			}
			else
			{
				int tempF = (int)convertCelciusToFahrenheit(event.values[0]);

				textTemperature = tempF+"";
				unit = "\u00b0F";
			}

			textViewAmbientTemperature.setVisibility(View.VISIBLE);
			textViewAmbientTemperature.setText(textTemperature+unit);
		}

	};

	private final SensorEventListener AmbientHumiditySensorListener
	= new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor,
				int accuracy) {			
			//empty
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			if(!(event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY))
			{
				return ;
			}

			// Relative humidity arrives in percent, so 45.8 displays as 45%.
			textHumidity = ((int)event.values[0])+"";

			textViewAmbientHumidity.setVisibility(View.VISIBLE);
			textViewAmbientHumidity.setText(textHumidity+"%");
		}

	};

	private final SensorEventListener AmbientPressureSensorListener
	= new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor,
				int accuracy) {			
			//empty
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			if(!(event.sensor.getType() == Sensor.TYPE_PRESSURE))
			{
				return ;
			}

			// Android reports pressure in hPa, which equals millibar, so 1013.7 displays as 1013
			// with the mBar label beside it.
			textPressure = ((int)event.values[0])+"";

			textViewAmbientPressure.setVisibility(View.VISIBLE);
			textViewAmbientPressure.setText(textPressure);

			// add the textViewPressure_type 
			TextView textViewPressureType = 
					(TextView) findViewById(R.id.textViewPressureType);

			textViewPressureType.setVisibility(View.VISIBLE);
			textViewPressureType.setText("mBar");

		}
	};

	private void setAmbientTemperature()
	{
		Sensor ambientTemperatureSensor = 
				mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

		if(ambientTemperatureSensor!=null)
		{
			mySensorManager.registerListener(
					AmbientTemperatureSensorListener, 
					ambientTemperatureSensor, 
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		else
		{
			// With no sensor the view still becomes visible, using a smaller text size of 15 for
			// the longer message.
			textViewAmbientTemperature.setVisibility(View.VISIBLE);
			textViewAmbientTemperature.setText("not available");
			textViewAmbientTemperature.setTextSize(15);
		}
	}

	private void setAmbientHumidity()
	{
		Sensor ambientHumiditySensor = 
				mySensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);

		if(ambientHumiditySensor!=null)
		{
			mySensorManager.registerListener(
					AmbientHumiditySensorListener, 
					ambientHumiditySensor, 
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		else
		{
			textViewAmbientHumidity.setVisibility(View.VISIBLE);
			textViewAmbientHumidity.setText("not available");
			textViewAmbientHumidity.setTextSize(15);
		}
	}

	private void setAmbientPressure()
	{
		Sensor ambientPressureSensor = 
				mySensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

		if(ambientPressureSensor != null)
		{
			mySensorManager.registerListener(
					AmbientPressureSensorListener, 
					ambientPressureSensor, 
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		else
		{
			textViewAmbientPressure.setVisibility(View.VISIBLE);
			textViewAmbientPressure.setText("not available");
			textViewAmbientPressure.setTextSize(15);
		}
	}

	/**
	 * Truncates the result to an integer before returning it as a float, so callers get whole
	 * degrees. For example, 0 gives 32.0, and 37.5 gives 99.5, returned as 99.0.
	 */
	public static float convertCelciusToFahrenheit(float C)
	{
		return (int) ((1.8*C)+32);
	}
}
