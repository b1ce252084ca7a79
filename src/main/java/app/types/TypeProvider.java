package app.types;

import typesystem.KotlinType;

public interface TypeProvider {

     /**
      * Each type wrapper exposes its KotlinType through this method.
      */
     KotlinType getDefaultType();
}
