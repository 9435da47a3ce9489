/*
 * Converts SWT coordinates between unscaled and scaled space: to-scaled multiplies by the factor,
 * from-scaled divides, and both round to the nearest int. The Point and Rectangle versions build
 * new objects by converting each field on its own.
 */
package com.beldavia.cptk.common.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class Scaling {

	public static Rectangle convertFromScaled(Rectangle rectangle, double scaleFactor){

		Rectangle newPoint = new Rectangle(convertFromScaled(rectangle.x, scaleFactor),
				convertFromScaled(rectangle.y, scaleFactor), 
				convertFromScaled(rectangle.width, scaleFactor),
				convertFromScaled(rectangle.height, scaleFactor));

		return newPoint;

	}

	public static Rectangle convertToScaled(Rectangle rectangle, double scaleFactor){

		Rectangle newPoint = new Rectangle(convertToScaled(rectangle.x, scaleFactor),
				convertToScaled(rectangle.y, scaleFactor), 
				convertToScaled(rectangle.width, scaleFactor),
				convertToScaled(rectangle.height, scaleFactor));

		return newPoint;

	}

	public static Point convertFromScaled(Point point, double scaleFactor){

		Point newPoint = new Point(convertFromScaled(point.x, scaleFactor),
				convertFromScaled(point.y, scaleFactor));

		return newPoint;

	}

	public static Point convertToScaled(Point point, double scaleFactor){

		Point newPoint = new Point(convertToScaled(point.x, scaleFactor),
				convertToScaled(point.y, scaleFactor));

		return newPoint;

	}

	public static int convertFromScaled(int coordinate, double scaleFactor){

		// Rounding means a round trip need not return the start: 3 to scaled with 0.5 gives
		// round(1.5) = 2, and back again gives 4.
		int newCoordinate = (int)Math.round(coordinate/scaleFactor);

		return newCoordinate;

	}

	public static int convertToScaled(int coordinate, double scaleFactor){

		// Math.round yields a long, cast to int here; 7 with factor 1.5 gives round(10.5) = 11.
		int newCoordinate = (int)Math.round(coordinate*scaleFactor);

		return newCoordinate;

	}

}
