/*
 * Builds PythiaExporter from two providers, a Pythia instance and a log mapper. Each get() reads
 * both, Pythia first, and passes them to newInstance, which calls the constructor. create() wraps
 * the two providers in a new factory.
 */
package com.fenvevo.base.analytics.observability.exporters;

import com.fenvevo.pythia.kit.Pythia;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PythiaExporter_Factory implements Factory<PythiaExporter> {
  private final Provider<Pythia> pythiaProvider;

  // The mapper arrives through a provider rather than as a fixed object. If it is bound to
  // PythiaExporterLogMapper_Factory, each exporter gets a new mapper, because that factory's get()
  // builds one per call.
  private final Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider;

  public PythiaExporter_Factory(Provider<Pythia> pythiaProvider,
      Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider) {
    this.pythiaProvider = pythiaProvider;
    this.pythiaExporterLogMapperProvider = pythiaExporterLogMapperProvider;
  }

  @Override
  public PythiaExporter get() {
    return newInstance(pythiaProvider.get(), pythiaExporterLogMapperProvider.get());
  }

  public static PythiaExporter_Factory create(Provider<Pythia> pythiaProvider,
      Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider) {
    return new PythiaExporter_Factory(pythiaProvider, pythiaExporterLogMapperProvider);
  }

  // Static path for building an exporter from values already at hand, without any providers.
  public static PythiaExporter newInstance(Pythia pythia,
      PythiaExporterLogMapper pythiaExporterLogMapper) {
    return new PythiaExporter(pythia, pythiaExporterLogMapper);
  }
}
