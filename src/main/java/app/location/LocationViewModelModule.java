package app.location;

import androidx.lifecycle.ViewModel;

import cf.h_2;

import com.prisavia.location.module.location.LocationViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import ef.e_2;

import gf.f_2;

import app.di.Strings;

@sf.a_2(
    topLevelClass = LocationViewModel.class
)
public final class LocationViewModelModule {
  @h_2
  @e_2(gf.b_2.class)
  public static final class ProvideStringModule {
    @cf.i_2
    @jg.e_2
    @HiltViewModelMap.KeySet
    public static String provideString() {
      return Strings.decode("", "");
    }
  }

  @h_2
  @e_2(f_2.class)
  public abstract static class ViewModelBindingModule {
    @cf.a_2
    @jg.d_2
    @jg.h_2("com.prisavia.location.module.location.LocationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LocationViewModel vm);
  }
}
